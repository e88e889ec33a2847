package com.github.mikephil.charting.highlight;

/** Stand-in for MPAndroidChart 2.x Highlight: a selected x index of a data set. */
public class Highlight {
	public final int xIndex, dataSetIndex;

	public Highlight(int xIndex, int dataSetIndex) {
		this.xIndex = xIndex;
		this.dataSetIndex = dataSetIndex;
	}
}
