/*
 * Draws a six-day temperature chart: a high and a low line with circle markers, degree labels, day
 * icons above the highs and night icons below the lows. onMeasure accepts only exact sizes and
 * stores them. onDraw derives the grid spacing and column width from those sizes and then calls
 * initPoints to place the points. After that it draws the grid, background, lines, markers, labels
 * and icons. Data arrives through setData as four lists read by day index 0 to 5.
 */
package com.ralretra.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.ralretra.R;
import com.ralretra.util.BeanUtil;
import com.ralretra.util.Config;

import java.util.ArrayList;
import java.util.List;

public class WeatherChart extends View {

	/** Number of horizontal grid lines. */
	private float lineCount = 22;

	/** Number of days shown. */
	private float days = 6;

	private float startLines = 8;

	/** Grid line spacing and column width. */
	private float lineWidth, daysWidth;

	private List<Integer> highTemp = new ArrayList<Integer>(), lowTemp = new ArrayList<Integer>();

	/**
	 * Filled by initPoints; left unchanged when its size check fails, so nothing is plotted before
	 * valid data arrives.
	 */
	private List<Point> highPoints = new ArrayList<Point>(),
			lowPoints = new ArrayList<Point>();

	private List<Integer> dayIcon = new ArrayList<Integer>(),
			nightIcon = new ArrayList<Integer>();

	/**
	 * Starts as the graph icon decoded in init; onDraw replaces it with each day and night icon it
	 * draws.
	 */
	private Bitmap bitmap;
	private Paint paint;
	/**
	 * Written only by onMeasure and read by onDraw.
	 */
	private int viewHeigh;
	private int viewWidth;
	private Context context;

	public WeatherChart(Context context) {
		super(context);
		init(context);
	}

	public WeatherChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WeatherChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The lists are stored by reference; each needs six entries, since onDraw and initPoints index
	 * days 0 to 5.
	 */
	public void setData(List<Integer> highTemp,
			List<Integer> lowTemp, List<Integer> dayIcon,
			List<Integer> nightIcon) {
		this.highTemp = highTemp;
		this.lowTemp = lowTemp;
		this.dayIcon = dayIcon;
		this.nightIcon = nightIcon;
	}

	public void init(Context context) {
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weathericon_graph_01);
		this.context = context;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.lineWidth = viewHeigh / lineCount;
		this.daysWidth = viewWidth / days;
		initPoints();

		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		// Line i sits at (i + 1) spacings, so the last of the 22 lands at the bottom edge of the
		// view.
		for (int i = 0; i < lineCount; i++) {
			canvas.drawLine(10, (lineWidth * (i + 1)),
					getWidth() - 10, (lineWidth * (i + 1)), paint);
		}

		// Background fill
		Bitmap buffer = Bitmap.createBitmap(viewWidth, viewHeigh,
				Bitmap.Config.ARGB_4444);
		buffer.eraseColor(context.getResources().getColor(R.color.weather_chart_bg));
		canvas.drawBitmap(buffer, 0, 0, paint);

		paint.setStyle(Paint.Style.FILL);

		paint.setColor(Color.rgb(132, 143, 163));
		paint.setStrokeWidth(Config.PAINT_WIDTH);
		paint.setPathEffect(new PathEffect());
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// High temperature line
		for (int i = 0; i < highPoints.size() - 1; i++) {
			Point currentPoint = highPoints.get(i);
			Point nextPoint = highPoints.get(i + 1);
			canvas.drawLine(currentPoint.x, currentPoint.y, nextPoint.x,
					nextPoint.y, paint);
		}
		paint.setColor(Color.rgb(241, 245, 247));

		for (Point p : highPoints) {
			canvas.drawCircle(p.x, p.y, Config.PAINT_WIDTH + 0.5f, paint);
		}

		// Low temperature line
		paint.setColor(Color.rgb(15, 97, 145));
		for (int i = 0; i < lowPoints.size() - 1; i++) {
			Point currentPoint = lowPoints.get(i);
			Point nextPoint = lowPoints.get(i + 1);
			canvas.drawLine(currentPoint.x, currentPoint.y, nextPoint.x,
					nextPoint.y, paint);
		}
		paint.setColor(Color.rgb(74, 194, 247));
		for (Point p : lowPoints) {
			canvas.drawCircle(p.x, p.y, Config.PAINT_WIDTH + 0.5f, paint);
		}

		paint.setColor(Color.rgb(228, 231, 236));
		// Icon offsets come from the current bitmap's size, which after the first draw is the last
		// night icon decoded; an icon's bottom sits TEXT_MAGIN above its high point.
		int height = (int) (bitmap.getHeight() + Config.TEXT_MAGIN);
		int ix;
		ix = bitmap.getWidth() / 2;
		paint.setTextSize(Config.TEXT_SIZE);
		paint.setStrokeWidth(1.5f);
		// High temperature labels with day icons above
		for (int i = 0; i < (highPoints.size()); i++) {
			Point p = highPoints.get(i);
			int up = (int) paint.measureText(highTemp.get(i) + "\u2103") / 2;
			// The label is centred on the point by subtracting half its measured width, and its
			// baseline sits TEXT_UP_MAGIN + 2 px above the point.
			canvas.drawText(highTemp.get(i) + "\u2103", p.x - up,
					p.y - Config.TEXT_UP_MAGIN - 2, paint);
			bitmap = BitmapFactory.decodeResource(getResources(),
					BeanUtil.getWeatherIcon(dayIcon.get(i)));
			canvas.drawBitmap(bitmap,
					p.x - ix, p.y - height, paint);
		}

		// Low temperature labels with night icons below
		for (int i = 0; i < (lowPoints.size()); i++) {
			Point p = lowPoints.get(i);
			int up = (int) paint.measureText(lowTemp.get(i) + "\u2103") / 2;
			// Low labels hang below the point, and each night icon's top starts TEXT_MAGIN below
			// it.
			canvas.drawText(lowTemp.get(i) + "\u2103", p.x - up, p.y
					+ Config.TEXT_MAGIN + 2, paint);
			bitmap = BitmapFactory.decodeResource(getResources(),
					BeanUtil.getWeatherIcon(nightIcon.get(i)));
			canvas.drawBitmap(bitmap, p.x - ix,
					p.y + Config.TEXT_MAGIN, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = 0;
		int height = 0;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Any mode other than EXACTLY on either axis throws, so the layout must give this view
		// fixed dimensions.
		if (widthMode != MeasureSpec.EXACTLY
				|| heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("ApplicationsStackLayout"
					+ " can only be used with measure spec mode=EXACTLY");
		}

		width = widthSize;
		height = heightSize;

		viewWidth = width;
		viewHeigh = height;
		setMeasuredDimension(width, height);
	}

	/**
	 * Computes point positions relative to the first day's low temperature.
	 */
	private void initPoints() {
		// If either list has six entries, indices 0 to 5 of both lists are read.
		if (lowTemp.size() == days || highTemp.size() == days) {
			startLines = lowTemp.get(0) / 2;
			// The first day's low is pinned at y = 150; each degree moves a point half a line
			// spacing, and warmer days sit higher because a larger temperature gives a smaller y.
			int standardY = 150;
			int temp = lowTemp.get(0);
			lowPoints.clear();
			highPoints.clear();

			lowPoints.add(new Point((int) ((daysWidth / 2)), standardY));
			// With a 20 px spacing and a first low of 10, a low of 14 gives (10 - 14) / 2 × 20 +
			// 150 = 110, which is 40 px higher.
			lowPoints.add(new Point((int) ((daysWidth * 1) + (daysWidth / 2)),
					(int) ((temp - lowTemp.get(1)) / 2.0f * lineWidth + standardY)));
			lowPoints.add(new Point((int) ((daysWidth * 2) + (daysWidth / 2)),
					(int) ((temp - lowTemp.get(2)) / 2.0f * lineWidth + standardY)));
			lowPoints.add(new Point((int) ((daysWidth * 3) + (daysWidth / 2)),
					(int) ((temp - lowTemp.get(3)) / 2.0f * lineWidth + standardY)));
			lowPoints.add(new Point((int) ((daysWidth * 4) + (daysWidth / 2)),
					(int) ((temp - lowTemp.get(4)) / 2.0f * lineWidth + standardY)));
			lowPoints.add(new Point((int) ((daysWidth * 5) + (daysWidth / 2)),
					(int) ((temp - lowTemp.get(5)) / 2.0f * lineWidth + standardY)));

			// The highs are measured from the first low plus 10, which places a high five spacings
			// lower than a low of the same temperature.
			temp += 10;
			highPoints.add(new Point((int) ((daysWidth / 2)),
					(int) ((temp - highTemp.get(0)) / 2.0f * lineWidth + standardY)));
			highPoints.add(new Point((int) ((daysWidth * 1) + (daysWidth / 2)),
					(int) ((temp - highTemp.get(1)) / 2.0f * lineWidth + standardY)));
			highPoints.add(new Point((int) ((daysWidth * 2) + (daysWidth / 2)),
					(int) ((temp - highTemp.get(2)) / 2.0f * lineWidth + standardY)));
			highPoints.add(new Point((int) ((daysWidth * 3) + (daysWidth / 2)),
					(int) ((temp - highTemp.get(3)) / 2.0f * lineWidth + standardY)));
			highPoints.add(new Point((int) ((daysWidth * 4) + (daysWidth / 2)),
					(int) ((temp - highTemp.get(4)) / 2.0f * lineWidth + standardY)));
			highPoints.add(new Point((int) ((daysWidth * 5) + (daysWidth / 2)),
					(int) ((temp - highTemp.get(5)) / 2.0f * lineWidth + standardY)));
		}
	}
}
