package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart 2.x ILineDataSet: what the chart reads to draw a line. */
public interface ILineDataSet {
	String getLabel();

	int getColor();

	int getEntryCount();

	Entry getEntryForIndex(int index);

	float getLineWidth();

	int getCircleColor();

	float getCircleRadius();

	boolean isDrawFilledEnabled();

	int getFillColor();

	int getFillAlpha();

	int getValueTextColor();

	float getValueTextSize();

	android.graphics.Typeface getValueTypeface();
}
