package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart 2.x YAxis: a fixed range when both ends are set. */
public class YAxis extends AxisBase {
	private Float max, min;
	protected boolean drawZeroLine, granularity;

	public void setAxisMaxValue(float max) {
		this.max = max;
	}

	public void setAxisMinValue(float min) {
		this.min = min;
	}

	public float getAxisMaximum(float dataMax) {
		return max != null ? max : dataMax;
	}

	public float getAxisMinimum(float dataMin) {
		return min != null ? min : dataMin;
	}

	public void setDrawZeroLine(boolean enabled) {
		drawZeroLine = enabled;
	}

	public void setGranularityEnabled(boolean enabled) {
		granularity = enabled;
	}
}
