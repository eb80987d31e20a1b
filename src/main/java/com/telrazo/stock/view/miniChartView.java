/*
 * Draws an intraday chart of the quote taken from the shared StockClient page: a price panel above
 * a volume panel, with a strip of session times between them. Each onDraw recomputes the layout
 * from the view size, then runs fillGaps, computeRange, drawGrid and drawPriceLines in that order.
 * fillGaps repairs the quote's point matrix in place, and computeRange derives priceRange and
 * maxVolume from it. priceToY and volumeToY then read those two fields while the lines and bars
 * are drawn.
 */
package com.telrazo.stock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.base.TextUtil;
import com.telrazo.stock.network.StockClient;

public class miniChartView extends View {

	private static int pricePrecision;
	private static int axisLabelSpacing;
	private static int defaultMode;
	private static StockClient quoteManager = StockClient.getInstance();
	private int viewWidth;
	private int viewHeight;
	private int leftMargin;
	private int topMargin;
	private int bottomLimit;
	private int chartWidth;
	private int chartHeight;
	private int volumeHeight;
	private int priceHeight;
	private int volumeTop;
	private int chartTop;
	/**
	 * Largest distance of a plotted price from basePrice, in the tenfold units that priceToY
	 * takes; it never drops below 10.
	 */
	private int priceRange;
	private int maxVolume;
	/**
	 * Read from StockClient.currentPage once, in the constructor, so a later reassignment of
	 * currentPage does not change what this view draws.
	 */
	private TechCache quote;

	public miniChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.priceRange = 10;
		this.viewWidth = 0;
		quote = quoteManager.currentPage;
	}

	/**
	 * Maps a price in tenfold units to a y coordinate. basePrice sits on the price panel's
	 * midline, a distance of priceRange reaches the panel edge, and results are clamped to the
	 * panel. For example, with chartTop 2, priceHeight 100, basePrice 1000 and priceRange 200, a
	 * price of 10100 gives 52 - 100 * 50 / 200 = 27. Non-positive prices land on the midline.
	 */
	private int priceToY(int price) {
		int middle = chartTop + priceHeight / 2;
		int baseline = quote.basePrice * 10;
		if (price <= 0 || priceRange == 0) {
			return middle;
		}

		int result = middle - (price - baseline) * (priceHeight / 2)
				/ priceRange;
		if (result < chartTop) {
			return chartTop;
		} else if (result > chartTop + priceHeight) {
			return chartTop + priceHeight;
		} else {
			return result;
		}
	}

	/**
	 * Finds the highest and lowest price and turns the larger distance from basePrice into
	 * priceRange. For types where isBoardOne is false, the span is also widened by the third
	 * column, and for all types by two ids entries. With no points, the previous priceRange and
	 * maxVolume stay.
	 */
	private void computeRange() {
		int[][] matrix = quote.matrix;
		int count = quote.pointCount;
		int baseline = quote.basePrice;

		if (count <= 0) {
			return;
		}
		int top = matrix[0][0];
		int bottom = matrix[0][0];
		int maxVol = matrix[0][1];
		// isBoardOne types take the extra bounds from ids entries 6 and 7 instead of 7 and 8.
		int buyIndex = 7;
		int sellIndex = 8;
		if (TechCache.isBoardOne(quote.stockType)) {
			buyIndex = 6;
			sellIndex = 7;
		}
		for (int i = 1; i < count; ++i) {
			if (matrix[i][0] > top) {
				top = matrix[i][0];
			}
			if (matrix[i][0] < bottom) {
				bottom = matrix[i][0];
			}

			if (!TechCache.isBoardOne(quote.stockType)) {
				// The third column is stored in tenfold units, so it is rounded back to
				// basePrice's scale; 10046 becomes (10046 + 5) / 10 = 1005. Non-positive values
				// are ignored.
				int cap = (matrix[i][2] + 5) / 10;
				if (cap > 0) {
					if (cap > top) {
						top = cap;
					}
					if (cap < bottom) {
						bottom = cap;
					}
				}
			}
			// Column 1 is cumulative, so the difference between neighbours is one point's volume;
			// the first point's own cumulative value seeds the maximum.
			if ((matrix[i][1] - matrix[i - 1][1]) > maxVol) {
				maxVol = matrix[i][1] - matrix[i - 1][1];
			}
		}

		if (quote.ids != null) {
			if (quote.ids[buyIndex] > top) {
				top = quote.ids[buyIndex];
			}
			if (quote.ids[sellIndex] < bottom) {
				bottom = quote.ids[sellIndex];
			}
		}

		maxVolume = maxVol;
		// Example: basePrice 1000, top 1030 and bottom 985 give max(30, 15) * 10 = 300, so the
		// panel spans 970 to 1030, evenly around the base.
		priceRange = Math.max(Math.abs(top - baseline),
				Math.abs(bottom - baseline))
				* 10;
		if (priceRange < 10) {
			priceRange = 10;
		}

	}

	/**
	 * Paints the frame: the label column, shaded second and fourth quarter bands in both panels,
	 * and the time strip between the panels. It also draws the panel outlines with solid midlines,
	 * the dashed quarter lines, and five session times placed at the quarter marks.
	 */
	private void drawGrid(Canvas canvas, Paint paint) {
		String txt = null;
		int textHeight = TextUtil.fontSizeForLevel(axisLabelSpacing) + 2;

		paint.setColor(0xFF122B4D);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, topMargin, leftMargin, topMargin + priceHeight,
				paint);
		canvas.drawRect(0, volumeTop, leftMargin, volumeTop + volumeHeight,
				paint);
		canvas.drawRect(leftMargin + chartWidth / 4, chartTop, leftMargin
				+ chartWidth / 2, chartTop + priceHeight, paint);
		canvas.drawRect(leftMargin + chartWidth / 4 * 3, chartTop, leftMargin
				+ chartWidth, chartTop + priceHeight, paint);
		canvas.drawRect(leftMargin + chartWidth / 4, volumeTop, leftMargin
				+ chartWidth / 2, volumeTop + volumeHeight, paint);
		canvas.drawRect(leftMargin + chartWidth / 4 * 3, volumeTop, leftMargin
				+ chartWidth, volumeTop + volumeHeight, paint);

		paint.setColor(0xFF0D1D32);
		canvas.drawRect(0, volumeTop - textHeight, leftMargin + chartWidth,
				volumeTop, paint);

		paint.setColor(0xFF002E4E);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(leftMargin, chartTop, leftMargin + chartWidth, chartTop
				+ priceHeight, paint);
		canvas.drawRect(leftMargin, volumeTop, leftMargin + chartWidth,
				volumeTop + volumeHeight, paint);

		canvas.drawLine(leftMargin, chartTop + priceHeight, leftMargin,
				volumeTop, paint);
		canvas.drawLine(chartWidth + leftMargin, chartTop + priceHeight,
				chartWidth + leftMargin, volumeTop, paint);

		canvas.drawLine(leftMargin, chartTop + priceHeight / 2, leftMargin
				+ chartWidth, chartTop + priceHeight / 2, paint);
		canvas.drawLine(leftMargin, volumeTop + volumeHeight / 2, leftMargin
				+ chartWidth, volumeTop + volumeHeight / 2, paint);

		TextUtil.drawDashedLine(canvas, leftMargin, chartTop + priceHeight / 4,
				leftMargin + chartWidth, chartTop + priceHeight / 4, paint);
		TextUtil.drawDashedLine(canvas, leftMargin, chartTop + priceHeight / 4
				* 3, leftMargin + chartWidth, chartTop + priceHeight / 4 * 3,
				paint);

		for (int i = 0; i < 3; i++) {
			TextUtil.drawDashedLine(canvas, leftMargin + (i + 1)
					* chartWidth / 4, chartTop, leftMargin + (i + 1)
					* chartWidth / 4, chartTop + priceHeight, paint);
			TextUtil.drawDashedLine(canvas, leftMargin + (i + 1)
					* chartWidth / 4, volumeTop, leftMargin + (i + 1)
					* chartWidth / 4, volumeTop + volumeHeight, paint);
		}

		paint.reset();
		paint.setColor(Color.WHITE);
		int _y = chartTop + priceHeight + 1;
		TextUtil.drawText(canvas, pricePrecision, "9:30", leftMargin, _y
				+ 12, 24, paint);
		txt = "10:30";
		TextUtil.drawText(canvas, pricePrecision, txt, leftMargin
				+ (chartWidth + 1) / 4, _y + 12, 24, paint);
		txt = "13:00";
		TextUtil.drawText(canvas, pricePrecision, txt, leftMargin
				+ (chartWidth + 1) / 2, _y + 12, 24, paint);
		txt = "14:00";
		TextUtil.drawText(canvas, pricePrecision, txt, leftMargin
				+ (chartWidth + 1) / 4 * 3, _y + 12, 24, paint);
		txt = "15:00";
		TextUtil.drawText(canvas, pricePrecision, txt, leftMargin
				+ chartWidth, _y + 12, 24, paint);
	}

	/**
	 * Repairs the shared matrix in place. A non-positive price takes the previous valid price, or
	 * basePrice before the first one. A cumulative volume lower than the last accepted one is
	 * raised to it, so differences between neighbours are never negative. Example: prices 0, 1005,
	 * 0 become 1000, 1005, 1005, and volumes 100, 90, 150 become 100, 100, 150.
	 */
	private static void fillGaps(TechCache topic) {
		if (topic == null) {
			return;
		}
		if (topic.pointCount <= 0) {
			return;
		}
		int[][] matrix = topic.matrix;
		int lastPrice = topic.basePrice;
		int lastVolume = 0;
		for (int i = 0; i < topic.pointCount; i++) {
			if (matrix[i][0] <= 0) {
				matrix[i][0] = lastPrice;
			} else {
				lastPrice = matrix[i][0];
			}
			int vol = matrix[i][1] - lastVolume;
			if (vol < 0) {
				matrix[i][1] = lastVolume;
			} else {
				lastVolume = matrix[i][1];
			}
		}
	}

	/**
	 * Scales a volume so that maxVolume reaches the top of the volume panel and zero sits on its
	 * bottom edge, clamped to the panel. With volumeTop 150, volumeHeight 60 and maxVolume 600, a
	 * volume of 300 gives 150 + 60 - 30 = 180.
	 */
	private int volumeToY(int volume) {
		int max = maxVolume;
		if (volume <= 0 || max == 0) {
			return volumeTop + volumeHeight;
		} else {
			int tmpY = volumeTop + volumeHeight - volume * volumeHeight / max;
			if (tmpY < volumeTop) {
				return volumeTop;
			} else if (tmpY > volumeHeight + volumeTop) {
				return volumeTop + volumeHeight;
			} else {
				return tmpY;
			}
		}
	}

	/**
	 * Draws one segment per pair of neighbouring points across 240 horizontal slots, so at most
	 * 241 points are plotted. Each plotted point also gets a volume bar, and the axis labels
	 * follow.
	 */
	private void drawPriceLines(Canvas canvas, Paint paint) {
		int n = quote.pointCount;
		int[][] matrix = quote.matrix;
		int total = 240 > n - 1 ? n - 1 : 240;

		for (int i = 0; i < total; i++) {
			// Adding 120 before dividing by 240 rounds i * chartWidth / 240 to the nearest pixel;
			// with chartWidth 300, point 2 lands at 720 / 240 = 3, which is 2.5 rounded up.
			int _x1 = leftMargin + (240 / 2 + i * chartWidth) / 240;
			int _x2 = leftMargin + (240 / 2 + (i + 1) * chartWidth) / 240;
			// First-column prices are multiplied by ten to match priceToY's scale; the third
			// column is passed unchanged because it is already stored that way.
			int ty1 = priceToY(matrix[i][0] * 10);
			int ty2 = priceToY(matrix[i + 1][0] * 10);
			paint.setColor(Color.WHITE);
			canvas.drawLine(_x1, ty1, _x2, ty2, paint);

			if (!TechCache.isBoardOne(quote.stockType)) {
				ty1 = priceToY(matrix[i][2]);
				ty2 = priceToY(matrix[i + 1][2]);
				paint.setColor(0xFFFDFD00);
				canvas.drawLine(_x1, ty1, _x2, ty2, paint);
			}

			ty1 = i > 0 ? volumeToY(matrix[i][1] - matrix[i - 1][1])
					: volumeToY(matrix[0][1]);
			paint.setColor(0xFFFDFD00);
			canvas.drawLine(_x1, ty1, _x1, volumeTop + volumeHeight, paint);
		}

		// The point after the last segment still gets its volume bar.
		if (n > 0) {
			int _x = leftMargin + (240 / 2 + total * chartWidth) / 240;
			int ty = total > 0 ? volumeToY(matrix[total][1] - matrix[total - 1][1])
					: volumeToY(matrix[0][1]);
			paint.setColor(0xFFFDFD00);
			canvas.drawLine(_x, ty, _x, volumeTop + volumeHeight, paint);
		}

		// Price labels sit at basePrice plus and minus the full range and half of it, with
		// priceRange divided by 10 to return to basePrice's scale. With priceRange 300 and
		// basePrice 1000, they read 1030, 1015, 1000, 985 and 970 before formatting.
		String upStr = TextUtil.formatValue(quote.stockType,
				quote.basePrice + this.priceRange / 10, true);
		String baseStr = TextUtil.formatValue(quote.stockType, quote.basePrice, true);
		String downStr = TextUtil.formatValue(quote.stockType,
				quote.basePrice - this.priceRange / 10, true);
		String volStr = Long.toString(this.maxVolume);
		int textHeight = TextUtil.fontSizeForLevel(pricePrecision);

		paint.setColor(0xFF01C5FF);
		TextUtil.drawText(canvas, pricePrecision, volStr, leftMargin,
				volumeTop + 12, 24, paint);
		volStr = Long.toString(this.maxVolume / 2);
		TextUtil.drawText(canvas, pricePrecision, volStr, leftMargin, volumeTop
				+ volumeHeight / 2 + textHeight / 2, 24, paint);
		TextUtil.drawText(canvas, pricePrecision, "0", leftMargin, volumeTop
				+ volumeHeight, 40, paint);

		paint.setColor(0xFFFF0D0D);
		TextUtil.drawText(canvas, pricePrecision, upStr, leftMargin - 1,
				chartTop + 12, 24, paint);

		upStr = TextUtil.formatValue(quote.stockType, quote.basePrice
				+ this.priceRange / 2 / 10, true);
		TextUtil.drawText(canvas, pricePrecision, upStr, leftMargin - 1,
				chartTop + 12 + priceHeight / 4, 24, paint);
		if (baseStr != null) {
			paint.setColor(Color.WHITE);
			TextUtil.drawText(canvas, pricePrecision, baseStr, leftMargin - 1,
					chartTop + priceHeight / 2 + 6, 24, paint);
		}
		paint.setColor(Color.GREEN);
		TextUtil.drawText(canvas, pricePrecision, downStr, leftMargin - 1,
				chartTop + priceHeight, 40, paint);

		upStr = TextUtil.formatValue(quote.stockType, quote.basePrice
				- this.priceRange / 2 / 10, true);
		TextUtil.drawText(canvas, pricePrecision, upStr, leftMargin - 1,
				chartTop + priceHeight / 4 * 3, 40, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		requestFocus();
		setFocusable(true);
		setFocusableInTouchMode(true);

		Paint paint = new Paint();

		viewWidth = getWidth();
		viewHeight = getHeight();

		axisLabelSpacing = 0;
		pricePrecision = 2;
		defaultMode = 1;
		topMargin = 2;
		bottomLimit = viewHeight - 2;

		leftMargin = TextUtil.measureText(pricePrecision, "888888.88") + 1;
		chartWidth = getWidth() - leftMargin - 1;
		int margin = getWidth() - chartWidth - leftMargin;
		if (margin <= 0) {
			margin = 0;
		} else {
			margin = margin / 2;
		}
		leftMargin += margin;
		int textHeight = TextUtil.fontSizeForLevel(axisLabelSpacing) + 2;
		chartTop = topMargin;
		// The height below topMargin is split into the price panel, the time strip and the volume
		// panel, with two fifths going to volume. For a view 300 tall with a text height of 20,
		// this gives chartHeight 276, volumeHeight 110, priceHeight 165 and volumeTop 2 + 165 + 1
		// + 20 = 188.
		chartHeight = bottomLimit - textHeight - 2;
		volumeHeight = chartHeight * 2 / 5;
		priceHeight = chartHeight - volumeHeight - 1;
		volumeTop = chartTop + priceHeight + 1 + textHeight;

		// fillGaps must run before computeRange so that placeholder prices and falling cumulative
		// volumes do not distort the range or the maximum. Both must finish before drawing,
		// because the mappers read priceRange and maxVolume.
		fillGaps(quote);
		computeRange();
		this.drawGrid(canvas, paint);

		this.drawPriceLines(canvas, paint);
	}

}
