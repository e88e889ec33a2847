package com.github.mikephil.charting.listener;

/** Stand-in for MPAndroidChart 2.x ChartTouchListener: the kinds of gesture a chart tells of. */
public abstract class ChartTouchListener {
	public enum ChartGesture { NONE, DRAG, SINGLE_TAP }
}
