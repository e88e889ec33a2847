/*
 * Draws a line chart of integer values against string labels on a striped grid with coloured
 * segments. Callers pass labels to setXValues, which sets the number of grid columns, and values
 * to setYValues, which derives the y-axis ceiling. Each onDraw sizes the view to fit the grid and
 * rebuilds the anchor and point lists. It then draws, in order, the stripes, grid, rotated x
 * labels, y labels, segments, point markers and value labels. Label i and value i both pair with x
 * anchor i, so the three lists stay index-aligned.
 */
package com.ralretra.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralretra.util.Config;

import java.util.ArrayList;

public class TrendChartView extends View {

	/**
	 * Column width and row height in pixels; init replaces both, the width with a sixth of the
	 * display width and the height with Config.CUBE_HEIGHT.
	 */
	private float cubeWidth = 50;
	private float cubeHeight = 25;
	private Paint paint;

	/**
	 * maxXLines counts vertical grid lines, so there is one column fewer; maxYLines counts
	 * horizontal lines, giving five rows for the default six.
	 */
	private int maxXLines = 16;
	private int maxYLines = 6;

	/**
	 * Width of the left gutter that holds the y labels; every grid x coordinate is offset by it.
	 */
	private float maxYTextSize = 35;
	private float marginTop = 10;
	/**
	 * Replaced in init with twice the row height; it only feeds the view's layout height.
	 */
	private float marginButtom = 30;
	private float marginRight = 10;

	/**
	 * Value at the top grid line; setYValues replaces it with the ceiling from getMaxYValue.
	 */
	private int maxYValues = 400;

	private ArrayList<Point> yPoints = new ArrayList<Point>();
	private ArrayList<Point> xPoints = new ArrayList<Point>();
	private ArrayList<Point> dataPoint = new ArrayList<Point>();

	/**
	 * Both lists are read by the same index as the x anchors built in onDraw.
	 */
	private ArrayList<String> xs = new ArrayList<String>();
	private ArrayList<Integer> values = new ArrayList<Integer>();

	public TrendChartView(Context context) {
		super(context);
		init(context);
	}

	public TrendChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TrendChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Integer division, so a 1080 px display gives 180 px columns.
		this.cubeWidth = width / 6;
		this.cubeHeight = Config.CUBE_HEIGHT;
		System.out.println("CubeHeight: " + cubeHeight);
		this.marginButtom = 2 * this.cubeHeight;

		this.xs.clear();
		this.values.clear();
	}

	public void setXValues(ArrayList<String> xs) {
		this.xs = xs;
		// Each column yields two anchors, so 10 labels give 6 lines, 5 columns and 10 anchors; an
		// 11th label finds no anchor and is not drawn.
		this.maxXLines = xs.size() / 2 + 1;
	}

	public void setYValues(ArrayList<Integer> values) {
		this.values = values;
		this.maxYValues = getMaxYValue();
	}

	/**
	 * Rounds the largest value up to the next leading digit, e.g. 95 -> 100.
	 */
	private int getMaxYValue() {
		// Starting at 0 means an empty or all-negative list gives a ceiling of 1, and an already
		// round maximum such as 100 still rises to 200.
		int max = 0;
		for (int value : this.values) {
			if (value > max) {
				max = value;
			}
		}
		String maxText = max + "";
		int length = maxText.length();
		int m = ((Integer.parseInt(maxText.substring(0, 1)) + 1));
		maxText = m + "";
		for (int j = 0; j < (length - 1); j++) {
			maxText += "0";
		}
		return Integer.parseInt(maxText);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The view sets its own layout size: the columns plus gutter and right margin wide, and
		// maxYLines row heights plus the bottom margin tall.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) ((maxXLines - 1) * cubeWidth)
						+ (int) (maxYTextSize + marginRight),
				(int) (cubeHeight * maxYLines) + (int) (marginButtom));
		this.setLayoutParams(params);

		// All point lists are rebuilt from scratch, so points from an earlier data set do not
		// linger.
		dataPoint.clear();

		xPoints.clear();
		yPoints.clear();

		paint = new Paint();
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		int i;
		// Alternating background stripes
		for (i = 0; i < (maxYLines - 1); i++) {
			if (i % 2 == 0) {
				paint.setColor(Color.WHITE);
			} else {
				paint.setColor(Color.rgb(247, 247, 247));
			}
			// Each band is inset by 1 px so the grid lines drawn over it keep their edges.
			canvas.drawRect(1 + maxYTextSize, 1 + marginTop + i * cubeHeight,
					maxYTextSize + cubeWidth * (maxXLines - 1) - 1,
					marginTop + cubeHeight * (i + 1) - 1, paint);
		}
		// Horizontal grid lines and y label anchors
		for (i = 0; i < maxYLines; i++) {
			if (i == 0 || i == maxYLines - 1) {
				paint.setStrokeWidth(1.5f);
				paint.setColor(Color.rgb(153, 153, 152));
			} else {
				paint.setColor(Color.rgb(179, 179, 179));
				paint.setStrokeWidth(1);
			}
			canvas.drawLine(
					maxYTextSize,
					i * cubeHeight + marginTop,
					maxYTextSize + cubeWidth * (maxXLines - 1),
					marginTop + i * cubeHeight,
					paint);
			// Anchor 0 is the top line at the ceiling; the last is the baseline at value 0.
			yPoints.add(new Point((int) maxYTextSize, (int) (marginTop + i
					* cubeHeight)));
		}
		// Vertical grid lines and x label anchors, two per column
		for (i = 0; i < maxXLines; i++) {
			if (i == 0 || i == maxXLines - 1) {
				paint.setStrokeWidth(1.5f);
				paint.setColor(Color.rgb(153, 153, 152));
			} else {
				paint.setColor(Color.rgb(179, 179, 179));
				paint.setStrokeWidth(1);
			}
			canvas.drawLine(maxYTextSize + i * cubeWidth, marginTop,
					maxYTextSize + i * cubeWidth, marginTop + cubeHeight
							* (maxYLines - 1), paint);
			// Each column adds two anchors on the bottom line, at its middle and at its right
			// edge, both shifted 10 px left. Labels and values are read by anchor index, and only
			// anchors that have both are drawn.
			if (i > 0) {
				xPoints.add(new Point((int) (maxYTextSize + (i - 1) * cubeWidth
						+ cubeWidth / 2 - 10), (int) (marginTop + cubeHeight
						* (maxYLines - 1))));
				xPoints.add(new Point(
						(int) (maxYTextSize + i * cubeWidth - 10), (int) (marginTop + cubeHeight
								* (maxYLines - 1))));
			}
		}
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(Config.TEXT_SIZE);
		// The loop stops at the shortest of anchors, labels and values, which keeps dataPoint
		// aligned with values for the later loops.
		for (i = 0; i < xPoints.size() && i < xs.size() && i < values.size(); i++) {
			Point px = xPoints.get(i);
			String text = xs.get(i);
			float textLength = paint.measureText(text);
			// The label is rotated 60 degrees counter-clockwise about its start, set below the
			// baseline by its own text width so it rises toward its anchor.
			drawText(canvas, text, px.x - textLength / 2 + textLength / 4,
					px.y + textLength, paint, -60);
			// Each row is worth maxYValues/5, a fraction for single-digit ceilings. For example,
			// with a ceiling of 100 each row is 20, so a value of 50 with 25 px rows sits 62 px
			// above the bottom line.
			int dataPointY = (int) (marginTop + cubeHeight
					* (yPoints.size() - 1))
					- (int) ((values.get(i) * cubeHeight) / (maxYValues / (float) (yPoints
							.size() - 1)));
			dataPoint.add(new Point(px.x, dataPointY));
		}
		// Y axis labels
		for (i = 0; i < yPoints.size(); i++) {
			Point py = yPoints.get(i);
			// Line i is labelled (5 - i)/5 of the ceiling with integer division, so a ceiling of
			// 300 reads 300, 240, 180, 120, 60, 0 from top to bottom.
			String text = ((yPoints.size() - 1 - i) * maxYValues / (yPoints
					.size() - 1)) + "";
			float textLength = paint.measureText(text);
			canvas.drawText(text, py.x - textLength - 5, py.y + 5, paint);
		}

		paint.setStrokeWidth(Config.PAINT_WIDTH);
		// n points give n - 1 segments.
		for (i = 0; i < dataPoint.size() - 1; i++) {
			// Segment colour depends on the value at its start
			paint.setColor(getColorByIndex(values.get(i)));
			Point pCurrent = dataPoint.get(i);
			Point pNext = dataPoint.get(i + 1);
			canvas.drawLine(pCurrent.x, pCurrent.y, pNext.x, pNext.y, paint);
		}

		paint.setStrokeWidth(1);
		// Point markers
		for (Point p : dataPoint) {
			// A black disc topped by a smaller white disc leaves each point drawn as a thin black
			// ring.
			paint.setColor(Color.BLACK);
			canvas.drawCircle(p.x, p.y, Config.PAINT_WIDTH + 0.5f, paint);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(p.x, p.y, Config.PAINT_WIDTH, paint);
		}

		paint.setColor(Color.BLACK);
		paint.setTextSize(Config.TEXT_SIZE);
		paint.setStrokeWidth(1.5f);
		// Value labels, placed above the point or below it when the line rises
		for (i = 0; i < dataPoint.size(); i++) {
			Point p = dataPoint.get(i);
			String text = "" + values.get(i);
			float textLength = paint.measureText(text);
			int textMagrin = (int) -Config.TEXT_UP_MAGIN;
			int cuurentValue = values.get(i);
			// Switches to the TEXT_MAGIN offset when the point is not last, its value exceeds half
			// a row's worth, and the next value is higher or the value is within 50 of the
			// ceiling; with a ceiling of 100, 60 followed by 40 switches because 60 is above 50,
			// while 30 followed by 20 keeps the default.
			if (i < (dataPoint.size() - 1)
					&& cuurentValue > (maxYValues / (yPoints.size() - 1)) / 2) {
				int nextValue = values.get(i + 1);
				if (cuurentValue < nextValue
						|| cuurentValue > (((yPoints.size() - 1) * maxYValues) / (yPoints
								.size() - 1)) - 50) {
					textMagrin = (int) Config.TEXT_MAGIN;
				}
			}

			if (cuurentValue > (((yPoints.size() - 1) * maxYValues) / (yPoints
					.size() - 1)) - 50) {
				canvas.drawText(text, p.x - textLength / 2, p.y + textMagrin,
						paint);
			} else {
				canvas.drawText(text, p.x - textLength / 2, p.y + textMagrin,
						paint);
			}
		}

	}

	private void drawText(Canvas canvas, String text, float x, float y,
			Paint paint, float angle) {
		// The canvas is rotated about the text origin and turned back afterwards, so later drawing
		// is not rotated; an angle of 0 skips both turns.
		if (angle != 0) {
			canvas.rotate(angle, x, y);
		}
		canvas.drawText(text, x, y, paint);
		if (angle != 0) {
			canvas.rotate(-angle, x, y);
		}
	}

	/**
	 * Maps a value to the colour of its range.
	 */
	public int getColorByIndex(int index) {
		// Bands are 0 to 50, 51 to 100, 101 to 150, 151 to 200 and 201 to 300, with 301 and above
		// in the last colour; negative values fail the first test and fall into the yellow branch.
		if (index > -1 && index < 51) {
			return Color.GREEN;
		} else if (index < 101) {
			return Color.YELLOW;
		} else if (index < 151) {
			return Color.rgb(255, 120, 5);
		} else if (index < 201) {
			return Color.RED;
		} else if (index < 301) {
			return Color.rgb(158, 0, 79);
		} else {
			return Color.rgb(128, 0, 0);
		}
	}
}
