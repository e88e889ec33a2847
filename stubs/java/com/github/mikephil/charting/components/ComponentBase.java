package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/** Stand-in for MPAndroidChart 2.x ComponentBase: the text look of a chart part. */
public abstract class ComponentBase {
	protected Typeface typeface;
	protected float textSize = 10f;
	protected int textColor = Color.BLACK;
	protected boolean enabled = true;

	public void setTypeface(Typeface tf) {
		typeface = tf;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	/**
	 * Only the legend reads this here; MPAndroidChart also hides a disabled axis.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public float getTextSize() {
		return textSize;
	}

	public int getTextColor() {
		return textColor;
	}
}
