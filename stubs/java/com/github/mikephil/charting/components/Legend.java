/*
 * Only LINE and BELOW_CHART_CENTER; MPAndroidChart has more values.
 */
package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart 2.x Legend. */
public class Legend extends ComponentBase {
	public enum LegendForm { LINE }

	public enum LegendPosition { BELOW_CHART_CENTER }

	public LegendForm form;
	public LegendPosition position;
	public float xEntrySpace, yEntrySpace;

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public void setXEntrySpace(float space) {
		xEntrySpace = space;
	}

	public void setYEntrySpace(float space) {
		yEntrySpace = space;
	}
}
