package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stand-in for MPAndroidChart 2.x LineChart (the library is not on Maven Central): a plain View
 * that keeps its data and draws each data set as a line over the visible x range, with its values
 * and the x labels; dragging moves the range, a tap highlights the nearest x index.
 */
public class LineChart extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Legend legend = new Legend();
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
	private LineData data;
	private String description = "Description", noDataTextDescription;
	/**
	 * scaleEnabled, pinchZoom and drawGridBackground are stored but never read: this stub neither
	 * zooms nor draws a grid background, unlike MPAndroidChart, which pinch-zooms and fills a grey
	 * grid background by default.
	 */
	private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom, drawGridBackground = true;
	private OnChartGestureListener gestureListener;
	private OnChartValueSelectedListener selectionListener;
	private float visibleXRange = Float.MAX_VALUE, lowestVisibleX, phaseX = 1f, downX, lastX;

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnChartGestureListener(OnChartGestureListener l) {
		gestureListener = l;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		selectionListener = l;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setDescription(String desc) {
		description = desc;
	}

	public void setNoDataTextDescription(String text) {
		noDataTextDescription = text;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		scaleEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	public Legend getLegend() {
		return legend;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public LineData getData() {
		return data;
	}

	public void setVisibleXRangeMaximum(float range) {
		visibleXRange = range;
	}

	public void moveViewToX(float x) {
		lowestVisibleX = x;
		invalidate();
	}

	/**
	 * This only redraws: the stub keeps no highlight and draws no highlight mark, so a null array
	 * clears nothing; MPAndroidChart stores the highlights and marks them on the chart.
	 */
	public void highlightValues(Highlight[] highs) {
		invalidate();
	}

	/** Draws the lines in from the left over the given time. */
	public void animateX(int durationMillis, final Easing.EasingOption easing) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				phaseX = easing.ease(a.getAnimatedFraction());
				invalidate();
			}
		});
		animator.start();
	}

	private float range() {
		return Math.max(1f, Math.min(visibleXRange, data.getXVals().size() - 1));
	}

	private float pixelsPerX() {
		return (getWidth() - 40f) / range();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(xAxis.getTypeface());
		paint.setTextSize(xAxis.getTextSize() * getResources().getDisplayMetrics().density);
		if (data == null) {
			paint.setColor(Color.rgb(247, 189, 51));
			canvas.drawText("No chart data available.", 20, getHeight() / 2f, paint);
			if (noDataTextDescription != null)
				canvas.drawText(noDataTextDescription, 20, getHeight() / 2f + paint.getTextSize() * 1.5f, paint);
			return;
		}
		float top = 20, bottom = getHeight() - 3 * paint.getTextSize(), ppx = pixelsPerX();
		// With no fixed ends the y range is 0 to 100, unlike MPAndroidChart, which scales the axis
		// to the data's minimum and maximum.
		float max = axisLeft.getAxisMaximum(100f), min = axisLeft.getAxisMinimum(0f);
		paint.setColor(xAxis.getTextColor());
		for (int i = 0; i < data.getXVals().size(); i++) {
			float x = 20 + (i - lowestVisibleX) * ppx;
			canvas.drawText(data.getXVals().get(i), x, getHeight() - paint.getTextSize(), paint);
		}
		float legendX = 20;
		for (int d = 0; d < data.getDataSetCount() && legend.isEnabled(); d++) {
			paint.setColor(data.getDataSetByIndex(d).getColor());
			canvas.drawText(data.getDataSetByIndex(d).getLabel(), legendX, getHeight() - 2, paint);
			legendX += paint.measureText(data.getDataSetByIndex(d).getLabel()) + 20;
		}
		paint.setColor(Color.GRAY);
		canvas.drawText(description, getWidth() - paint.measureText(description) - 4, top, paint);
		for (int d = 0; d < data.getDataSetCount(); d++) {
			ILineDataSet set = data.getDataSetByIndex(d);
			Path line = new Path();
			int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
			float firstX = 0, lastX = 0;
			paint.setTextSize(set.getValueTextSize() * getResources().getDisplayMetrics().density);
			for (int i = 0; i < shown; i++) {
				Entry e = set.getEntryForIndex(i);
				float x = 20 + (e.getXIndex() - lowestVisibleX) * ppx;
				float y = bottom - (e.getVal() - min) / (max - min) * (bottom - top);
				if (i == 0) {
					line.moveTo(x, y);
					firstX = x;
				} else {
					line.lineTo(x, y);
				}
				lastX = x;
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.getCircleColor());
				canvas.drawCircle(x, y, set.getCircleRadius(), paint);
				paint.setColor(set.getValueTextColor());
				paint.setTypeface(set.getValueTypeface());
				canvas.drawText(String.valueOf(e.getVal()), x, y - 8, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(set.getLineWidth());
			paint.setColor(set.getColor());
			canvas.drawPath(line, paint);
			if (set.isDrawFilledEnabled() && shown > 0) {
				line.lineTo(lastX, bottom);
				line.lineTo(firstX, bottom);
				line.close();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.getFillColor());
				paint.setAlpha(set.getFillAlpha());
				canvas.drawPath(line, paint);
				paint.setAlpha(255);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled || data == null)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			if (gestureListener != null)
				gestureListener.onChartGestureStart(event, ChartGesture.NONE);
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragEnabled) {
				float max = Math.max(0f, data.getXVals().size() - 1 - range());
				lowestVisibleX = Math.max(0f, Math.min(max, lowestVisibleX - (event.getX() - lastX) / pixelsPerX()));
				if (gestureListener != null)
					gestureListener.onChartTranslate(event, event.getX() - lastX, 0);
				lastX = event.getX();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean tap = Math.abs(event.getX() - downX) < 10;
			if (tap) {
				// Only data set 0 is searched, and the rounded x index is used as the entry's
				// position in that set; MPAndroidChart picks the closest entry across all data
				// sets.
				int index = Math.round(lowestVisibleX + (event.getX() - 20) / pixelsPerX());
				ILineDataSet set = data.getDataSetByIndex(0);
				if (index >= 0 && index < set.getEntryCount()) {
					Highlight h = new Highlight(index, 0);
					highlightValues(new Highlight[] { h });
					if (selectionListener != null)
						selectionListener.onValueSelected(set.getEntryForIndex(index), 0, h);
				} else {
					highlightValues(null);
					if (selectionListener != null)
						selectionListener.onNothingSelected();
				}
			}
			// Long press, double tap, fling and scale callbacks are never called by this stub,
			// unlike MPAndroidChart.
			if (gestureListener != null) {
				if (tap)
					gestureListener.onChartSingleTapped(event);
				gestureListener.onChartGestureEnd(event, tap ? ChartGesture.SINGLE_TAP : ChartGesture.DRAG);
			}
			break;
		}
		return true;
	}
}
