package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Stand-in for MPAndroidChart 2.x LineDataSet: entries, a label and their look. */
public class LineDataSet implements ILineDataSet {
	private final List<Entry> entries;
	private final String label;
	/**
	 * Colours, fill alpha, circle radius and value text size start at 0 here, so circles, values
	 * and fill stay invisible until set; MPAndroidChart starts them at visible values.
	 */
	private int color = Color.CYAN, circleColor, valueTextColor, fillColor, fillAlpha;
	private float lineWidth = 1f, circleRadius, valueTextSize;
	/**
	 * drawCircleHole is never read: circles are drawn solid.
	 */
	private boolean drawCircleHole = true, drawFilled;
	private Typeface valueTypeface;

	public LineDataSet(List<Entry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public int getColor() {
		return color;
	}

	public int getEntryCount() {
		return entries.size();
	}

	public Entry getEntryForIndex(int index) {
		return entries.get(index);
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public float getCircleRadius() {
		return circleRadius;
	}

	public boolean isDrawFilledEnabled() {
		return drawFilled;
	}

	public int getFillColor() {
		return fillColor;
	}

	public int getFillAlpha() {
		return fillAlpha;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public Typeface getValueTypeface() {
		return valueTypeface;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setCircleRadius(float radius) {
		circleRadius = radius;
	}

	public void setDrawCircleHole(boolean enabled) {
		drawCircleHole = enabled;
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	public void setValueTypeface(Typeface tf) {
		valueTypeface = tf;
	}

	public void setDrawFilled(boolean filled) {
		drawFilled = filled;
	}

	public void setFillAlpha(int alpha) {
		fillAlpha = alpha;
	}

	public void setFillColor(int color) {
		fillColor = color;
	}
}
