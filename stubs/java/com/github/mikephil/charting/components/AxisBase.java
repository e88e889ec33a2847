package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart 2.x AxisBase. */
public abstract class AxisBase extends ComponentBase {
	protected boolean drawGridLines = true, limitLinesBehindData;

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	/** The stand-in draws no limit lines, so there are none to remove. */
	public void removeAllLimitLines() {
	}

	public void setDrawLimitLinesBehindData(boolean enabled) {
		limitLinesBehindData = enabled;
	}
}
