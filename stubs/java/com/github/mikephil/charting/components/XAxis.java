package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart 2.x XAxis. */
public class XAxis extends AxisBase {
	/**
	 * Only BOTTOM; MPAndroidChart has more.
	 */
	public enum XAxisPosition { BOTTOM }

	public XAxisPosition position = XAxisPosition.BOTTOM;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}
}
