/*
 * Draws a two-pane candlestick chart on an Android view: an upper price pane with candles and
 * per-column indicator lines, a lower pane with volume, amount or another indicator, and a
 * three-row info header for one selected candle. onDraw rebuilds the pane rectangles in layout,
 * sets bar width through setZoomLevel and paints the grid. When the TechCache taken from
 * StockClient holds candles, onDraw clamps the visible window, rescans valueRange through
 * computeValueRange if rangeValid is false, then calls drawCandles, drawIndicatorInfo and
 * drawHeaderAndButtons in that order. valueToY reads both layout and valueRange, so every drawing
 * step must run after those two are set in the same pass. Key presses and taps change zoomLevel,
 * startIndex, selectedIndex and crosshairVisible, clear rangeValid when the window moves or
 * resizes, and post a redraw.
 */
package com.telrazo.stock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.telrazo.stock.base.TextUtil;
import com.telrazo.stock.network.StockClient;
import com.telrazo.stock.quote.PointInfo;
import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.activity.R;

/**
 * Final View whose scroll, zoom and selection state sits in public fields, so the host can read or
 * preset them before the first draw.
 */
public final class StockKLineView extends View {
	
    /**
     * Static StockClient singleton shared by every instance; the constructor reads its currentPage
     * once, so a later page change is not seen by an existing view.
     */
    private static StockClient dataManager = StockClient.getInstance();

    /**
     * initialKLineType becomes dataType, which onDraw compares with stockData.level to decide
     * whether the cached data still matches. When the cache has an indicator list, its first two
     * entries become the price-pane and lower-pane indicators; such a list must then hold at least
     * two entries, and currentPage must be non-null here.
     */
    public StockKLineView(Context context, byte initialKLineType) {
        super(context, null);

        dataType = initialKLineType;

        stockData = dataManager.currentPage;
        stockData = stockData;

        if (stockData.bytes != null) {
            primaryIndicator = stockData.bytes[0];
            secondaryIndicator = stockData.bytes[1];
        }
    }

    /**
     * Colours picked by column index, both for indicator lines in drawCandles and for header
     * labels in drawIndicatorInfo; with five entries, any indicator column drawn or labelled must
     * have an index of at most 4.
     */
    private static int[] maColors = {-2302244, -256, -65281, -12549889,
        -32704 };
    /**
     * Public static labels drawn on the two pane buttons by drawHeaderAndButtons; being static, a
     * change shows in every instance at its next draw.
     */
    public static String maLabel = "MVA";
    public static String periodLabel = "日线";

    /**
     * Starts from the decimal count TechCache.lengthFor gives for the code passed in (callers pass
     * stockData.stockType), then overrides it per indicator: codes 1 and 2 get 0, codes 8, 9, 12
     * and 13 get 2, and any other code keeps the cached value. For example, indicator 12 yields 2
     * whatever lengthFor returns.
     */
    private static int getDigitsAfterDecimal(byte klineType, int indicatorType) {
        int digits = TechCache.lengthFor(klineType);

        switch (indicatorType) {
            case 1:
            case 2:
                digits = 0; // No decimals for volume/amount
                break;

            case 12:
            case 8:
            case 9:
            case 13:
                digits = 2;
                break;

            default:
                // Otherwise rely on TechCache's scale info
                break;
        }

        return digits;
    }

    // -------------------------------------------------------------------------
    // Return color to use for a price relative to its base (previous close or open)
    // -------------------------------------------------------------------------
    private static int priceColor(int current, int base) {
        // Three-way compare used both for prices against the previous close and for pctChange
        // against 0, so the sign of the percent change picks the same rising, flat or falling
        // colour as the price.
        int color;

        if (current > base) {
            color = -62195;
        } else if (current == base) {
            color = -1;
        } else {
            color = -16711936;
        }

        return color;
    }

    // -------------------------------------------------------------------------
    // Convert value to integer string (pad or trim to maxChars)
    // -------------------------------------------------------------------------
    private static String formatValue(int value, byte periodType, int maxChars) {
        // For period codes 6 to 9 a value shorter than eight digits gets one leading zero, and the
        // result is then cut to its last maxChars characters. For example, code 6 with value
        // 1234567 gives "01234567"; with maxChars 6 that becomes "234567". Only one zero is ever
        // added, so a six-digit value stays seven characters long.
        String text;

        // For periods 6..9, add one leading zero when shorter than 8 digits
        if ((periodType == 6) || (periodType == 7) || (periodType == 8) ||
                (periodType == 9)) {
            text = String.valueOf(value);

            if (text.length() < 8) {
                text = "0" + text;
            }
        } else {
            text = Integer.toString(value);
        }

        // Trim to requested width (keep rightmost digits)
        if (text.length() > maxChars) {
            text = text.substring(text.length() - maxChars);
        }

        return text;
    }

    /**
     * Refreshed from getWidth on every onDraw; the header columns are laid out in thirds of this
     * width.
     */
    private int viewWidth = 0;
    private int viewHeight;
    /**
     * Toggled by taps in the price pane; when true, drawIndicatorInfo adds the date box under the
     * lower pane and the horizontal close-price line with its badge.
     */
    public boolean crosshairVisible = false;
    /**
     * Starts at MAX_VALUE so the first onDraw clamps it to rangeEnd, which selects the last
     * visible candle.
     */
    public int selectedIndex = Integer.MAX_VALUE;
    public int pendingIndex = -1;
    /**
     * Starts at MAX_VALUE, which onDraw treats as past the end and replaces with totalCandles -
     * visibleCount, so the chart opens on the newest candles; for example, 300 candles with 45
     * visible gives 255.
     */
    public int startIndex = Integer.MAX_VALUE;
    /**
     * Zoom step in the range 0..4; setZoomLevel turns it into barWidth = 2 * level + 3, so the
     * default 2 gives 7-pixel slots.
     */
    public int zoomLevel = 2;
    /**
     * Indicator codes for the two panes; onDraw checks them against the cache with sameBytes, and
     * the secondary code also decides lower-pane label formatting and whether its range is
     * anchored at zero.
     */
    private byte primaryIndicator = 0;
    private byte secondaryIndicator = 1;
    private TechCache stockData;
    /**
     * Rebuilt on every onDraw as layout[pane] = {x, y, width, height}; setZoomLevel, the key
     * handler and the touch handler all read it, so they need at least one completed draw first.
     */
    public int[][] layout;
    /**
     * Candle period the view expects; a cache whose level differs forces a value-range rescan.
     */
    private byte dataType = 1;
    /**
     * 0 draws candle bodies, 1 draws bar style with open and close stubs; the code shown here
     * leaves it at 0.
     */
    private byte candleStyle = 0;
    /**
     * When false, the next onDraw rebuilds valueRange for the visible window before drawing; zoom
     * and scroll changes clear it.
     */
    public boolean rangeValid = false;
    private byte cacheState;
    /**
     * Per-pane {min, max} of the visible data, written by computeValueRange and read by valueToY
     * and by every axis label.
     */
    private int[][] valueRange;
    /**
     * Horizontal pixel step per candle; a body or volume bar uses barWidth - 2 of it, leaving a
     * gap between neighbours.
     */
    public int barWidth;
    private int topMargin;
    private int bottomEdge;
    /**
     * Rectangle that onTouchEvent tests to hide the crosshair when a touch falls outside the pane
     * area.
     */
    private int hitLeft;
    private int hitTop;
    private int hitWidth;
    private int hitHeight;
    /**
     * Number of whole candle slots that fit the pane width, layout[0][2] / barWidth.
     */
    public int visibleCount;
    /**
     * Static text settings that onDraw resets to fixed values at the start of each draw, before
     * any layout is computed.
     */
    private static int infoTextSize;
    private static int displayMode;
    public static int textStyle;

    // -------------------------------------------------------------------------
    // Set zoom level and update bar width/visible window size
    // -------------------------------------------------------------------------
    private void setZoomLevel(int level) {
        // Levels outside 0..4 leave zoomLevel and barWidth unchanged, but visibleCount is still
        // recomputed, so callers can pass zoomLevel plus or minus one at either end without
        // checking. For example, a pane width of 317 at level 2 gives barWidth 7 and 45 visible
        // candles. rangeValid is cleared only when barWidth really changes.
        int oldBarWidth = barWidth;

        if ((level >= 0) && (level <= 4)) {
            this.zoomLevel = level;
            barWidth = (2 * level) + 3;
        }

        visibleCount = layout[0][2] / barWidth;

        if (oldBarWidth != barWidth) {
            rangeValid = false;
        }
    }

    // -------------------------------------------------------------------------
    // Draw candlesticks and per-indicator shapes for index range [rangeStart..rangeEnd]
    // -------------------------------------------------------------------------
    private void drawCandles(Canvas canvas, int rangeStart, int rangeEnd, Paint paint) {
        // For each candle in the window this walks every indicator listed in stockData.bytes: code
        // 0 draws the candle in the price pane, codes 1, 2, 4 and 10 draw their lower-pane shapes,
        // and every code but 10 joins each column's value to the next candle's. The zero line,
        // date labels and both panes' axis labels follow the loop. The range must lie inside items
        // and inside every indicator's value rows.
        PointInfo[] priceItems = stockData.items;
        int indicatorCount = stockData.bytes.length;
        boolean needsZeroLine = false;

        // Loop over bars in the visible window
        for (int i = rangeStart; i <= rangeEnd; ++i) {
            // Direction comes from open against close only; a flat candle is drawn as a horizontal
            // tick, and its volume bar takes the rising colour.
            int dir; // +1 up, -1 down, 0 flat

            if (priceItems[i].open < priceItems[i].close) {
                dir = 1;
            } else if (priceItems[i].open > priceItems[i].close) {
                dir = -1;
            } else {
                dir = 0;
            }
            // Slot start plus half the slot rounded up; for example, pane x 1, barWidth 7 and the
            // fourth visible candle (i - startIndex = 3) give 1 + 21 + 4 = 26.
            int centerX = layout[0][0] + (barWidth * (i - startIndex)) +
                ((barWidth + 1) / 2);

            // For each indicator type to draw
            for (int t = 0; t < indicatorCount; ++t) {
                byte type = stockData.bytes[t];
                int[][] values = stockData.getTech(type);

                // Stops handling the remaining indicators for this candle once one has no data, so
                // later indicators are skipped even if they have values.
                if ((values == null) || (values.length <= 0)) {
                    break; // No data for this indicator
                }

                int valuesCount = values[0].length;
                // Only code 0 maps to the price pane; every other indicator code is scaled against
                // the lower pane's range.
                int paneIndex = (type == 0) ? 0 : 1; // 0 = price pane, 1 = lower pane

                // ------------------------- Draw price candles (type 0) -------------------------
                if (type == 0) {
                    // Higher prices map to smaller Y, so for a rising candle closeY sits above
                    // openY.
                    int openY = valueToY(priceItems[i].open, 0);
                    int highY = valueToY(priceItems[i].high, 0);
                    int lowY = valueToY(priceItems[i].low, 0);
                    int closeY = valueToY(priceItems[i].close, 0);

                    if (candleStyle == 1) {
                        // Bar style: high-low line with open stub on the left and close stub on the right
                        if (dir == -1) {
                            // Falling bars take -11207428 and all others -65536, the same pair the
                            // candle bodies and volume bars use.
                            paint.setColor(-11207428);
                        } else {
                            paint.setColor(-65536);
                        }

                        // vertical High-Low line
                        canvas.drawLine(centerX, highY, centerX, lowY, paint);
                        // left/right horizontal stubs for open and close
                        canvas.drawLine(centerX - ((barWidth - 2) / 2), openY,
                            centerX, openY, paint);
                        canvas.drawLine(centerX, closeY,
                            centerX + ((barWidth - 2) / 2), closeY, paint);
                    } else {
                        // Standard candle body (wide or thin outline)
                        if (dir == 1) {
                            // A rising candle is a hollow stroked box from closeY down to openY,
                            // barWidth - 3 pixels wide. At zoom 0 the bar width is 3, leaving no
                            // width, so a single vertical line is drawn instead.
                            paint.setColor(-65536);
                            paint.setStyle(Style.STROKE);

                            if ((barWidth - 3) > 0) {
                                canvas.drawRect(centerX - ((barWidth - 2) / 2),
                                    closeY,
                                    (centerX - ((barWidth - 2) / 2)) + (barWidth -
                                        2) - 1, (closeY + openY) - closeY,
                                    paint);
                            } else {
                                canvas.drawLine(centerX, closeY, centerX, openY,
                                    paint);
                            }
                        } else if (dir == -1) {
                            // A falling candle is a filled box from openY to closeY plus one
                            // pixel, so even a one-pixel body stays visible.
                            paint.setColor(-11207428);
                            paint.setStyle(Style.FILL);
                            canvas.drawRect(centerX - ((barWidth - 2) / 2),
                                openY, (centerX - ((barWidth - 2) / 2)) +
                                (barWidth - 2), openY + (closeY - openY) + 1,
                                paint);
                        } else {
                            // A flat candle becomes a horizontal tick at the open price, as wide
                            // as a body.
                            paint.setColor(-65536);
                            canvas.drawLine(centerX - ((barWidth - 2) / 2),
                                openY, centerX + ((barWidth - 2) / 2), openY,
                                paint);
                        }

                        // draw vertical from high to candle body
                        canvas.drawLine(centerX, highY, centerX,
                            (dir == 1) ? closeY : openY, paint);
                        // draw vertical from low to candle body
                        canvas.drawLine(centerX, lowY,
                            centerX, ((dir == 1) ? openY : closeY), paint);
                    }
                }

                // ------------------------- Volume / Amount (pane 1) -------------------------
                switch (type) {
                    // Volume (code 1) or amount (code 2) bars rise from the bottom row of the
                    // lower pane to the scaled value; computeValueRange anchors this range at
                    // zero, so bar height is proportional to the value.
                    case 1:
                    case 2: {
                        // Last pixel row inside the lower pane, the shared baseline for every bar.
                        int barBottomY = layout[1][1] + layout[1][3] - 1;
                        int barTopY;

                        if (type == 1) {
                            barTopY = valueToY(priceItems[i].volume, 1);
                        } else {
                            barTopY = valueToY(priceItems[i].amount, 1);
                        }

                        // Falling candles get a filled bar; rising and flat candles share the
                        // hollow style and its one-line form at zoom 0.
                        if (dir == -1) {
                            paint.setColor(-11207428);
                            paint.setStyle(Style.FILL);
                            canvas.drawRect(centerX - ((barWidth - 2) / 2),
                                barTopY,
                                (centerX - ((barWidth - 2) / 2)) + (barWidth -
                                    2), barTopY + (barBottomY - barTopY) + 1,
                                paint);
                        } else {
                            paint.setColor(-65536);
                            paint.setStyle(Style.STROKE);

                            if ((barWidth - 3) > 0) {
                                canvas.drawRect(centerX - ((barWidth - 2) / 2),
                                    barTopY,
                                    (centerX - ((barWidth - 2) / 2)) + (barWidth -
                                        2) - 1, barTopY + (barBottomY - barTopY),
                                    paint);
                            } else {
                                canvas.drawLine(centerX, barTopY, centerX,
                                    barBottomY, paint);
                            }
                        }

                        break;
                    }

                    // Column 2 of code 4 is drawn as a vertical line from the zero line to twice
                    // its value, matching the doubling in computeValueRange so the bar stays in
                    // range; its colour follows the sign. needsZeroLine is set even when this
                    // candle's value is missing.
                    case 4: {
                        // MACD histogram bar from the zero line
                        if (values[i][2] != Integer.MIN_VALUE) {
                            // valueToY clamps to the pane range, so when 0 lies outside the range
                            // the bar starts from the pane's nearer edge.
                            int zeroY = valueToY(0, 1);

                            if (values[i][2] >= 0) {
                                paint.setColor(-65536);
                            } else {
                                paint.setColor(-11207428);
                            }

                            if (values[i][2] != Integer.MIN_VALUE) {
                                int barTopY = valueToY(values[i][2] * 2, 1);

                                canvas.drawLine(centerX, barTopY, centerX, zeroY,
                                    paint);
                            }
                        }

                        needsZeroLine = true;

                        break;
                    }

                    // Code 10 marks column 0's value with a circle of diameter barWidth - 2,
                    // coloured by whether column 1 is 0; at barWidth 3 or less a one-pixel square
                    // replaces the circle. Both columns must be present or nothing is drawn.
                    case 10: {
                        // Circle marker at the first value, coloured by the second
                        if ((values[i][0] != Integer.MIN_VALUE) &&
                                (values[i][1] != Integer.MIN_VALUE)) {
                            if (values[i][1] == 0) {
                                paint.setColor(-11207428);
                            } else {
                                paint.setColor(-65536);
                            }

                            if (barWidth > 3) {
                                paint.setStyle(Style.STROKE);
                                canvas.drawArc(new RectF((centerX - ((barWidth -
                                            2) / 2)),
                                        valueToY(values[i][0], 1) -
                                        ((barWidth - 2) / 2),
                                        (centerX - ((barWidth - 2) / 2)) + (barWidth -
                                            2),
                                        (valueToY(values[i][0], 1) -
                                            ((barWidth - 2) / 2)) +
                                        (barWidth - 2)), 0.0F, 360.0F, false, paint);
                            } else {
                                paint.setStyle(Style.STROKE);
                                canvas.drawRect((centerX - ((barWidth - 2) / 2)),
                                    valueToY(values[i][0], 1) -
                                    ((barWidth - 2) / 2),
                                    (centerX - ((barWidth - 2) / 2)) + 1,
                                    (valueToY(values[i][0], 1) -
                                        ((barWidth - 2) / 2)) + 1, paint);
                            }
                        }

                        break;
                    }

                    default:
                        break;
                }

                // ------------------------- Draw MA / indicator lines between bars -------------------------
                if ((i <= (rangeEnd - 1)) && (type != 10)) {
                    for (int j = 0; j < valuesCount; ++j) {
                        // for MACD (type 4) only use columns 0..1
                        if ((type != 4) || (j <= 1)) {
                            // for type 20 only use first 3 columns
                            if ((type != 20) || (j < 3)) {
                                // ignore MIN placeholders
                                if ((values[i][j] != Integer.MIN_VALUE) &&
                                        (values[i + 1][j] != Integer.MIN_VALUE)) {
                                    // Both ends use the indicator's own pane, so price-pane
                                    // averages and lower-pane lines share one loop.
                                    int yStart = valueToY(values[i][j],
                                            paneIndex);
                                    int yEnd = valueToY(values[i + 1][j],
                                            paneIndex);
                                    // Line colour comes from the column index, so the same column
                                    // of any indicator gets the same colour as its header label.
                                    paint.setColor(maColors[j]);
                                    canvas.drawLine(centerX, yStart,
                                        centerX + barWidth, yEnd, paint);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Draw a horizontal zero line in the bottom pane if needed (MACD)
        if (needsZeroLine) {
            // Drawn only when the mapped zero falls within the lower pane; when the range is flat,
            // valueToY returns 0, which lies above the pane, so no line appears.
            int y = valueToY(0, 1);

            if ((y >= layout[1][1]) &&
                    (y <= (layout[1][1] + layout[1][3]))) {
                paint.setColor(-14614752);
                canvas.drawLine(layout[1][0], y,
                    (layout[1][0] + layout[1][2]) - 1, y, paint);
            }
        }

        // Draw date labels under bottom pane
        paint.setColor(-1); // white

        // Baseline 12 pixels below the lower pane, inside the date row that drawGrid clears.
        int dateY = (layout[1][1] + layout[1][3]) + 12;
        // Start date trimmed to eight characters using the cache's period level, so codes 6 to 9
        // can gain a leading zero.
        String startDate = formatValue(priceItems[rangeStart].date,
                stockData.level, 8);
        TextUtil.drawText(canvas, textStyle, startDate, layout[1][0],
            dateY, 20, paint);

        // If the visible window is full, draw end date on right
        if (((visibleCount + rangeStart) - 1) == rangeEnd) {
            String endDate = formatValue(priceItems[rangeEnd].date,
                    stockData.level, 8);
            TextUtil.drawText(canvas, textStyle, endDate,
                (layout[1][0] + layout[1][2]) - 1, dateY, 24, paint);
        }

        // Prepare values for price rail labels
        String maxPriceStr = TextUtil.formatValue(stockData.stockType,
                valueRange[0][1], true);
        String minPriceStr = TextUtil.formatValue(stockData.stockType,
                valueRange[0][0], true);
        // Lower-pane decimals depend on the secondary indicator, for example 0 for volume or
        // amount.
        int volDigits = getDigitsAfterDecimal(stockData.stockType, secondaryIndicator);
        String volMaxStr = TextUtil.formatDecimal(valueRange[1][1], volDigits);
        String volMinStr = TextUtil.formatDecimal(valueRange[1][0], volDigits);
        String volMaxLabel;
        String volMinLabel;

        // Volume and amount use the unit formatter with argument 7 instead of plain decimals, both
        // for the top and bottom labels here and for the third-line labels below.
        if ((secondaryIndicator == 1) || (secondaryIndicator == 2)) {
            volMaxLabel = TextUtil.formatWithUnit(valueRange[1][1], 7);
            volMinLabel = TextUtil.formatWithUnit(valueRange[1][0], 7);
        } else {
            volMaxLabel = volMaxStr;
            volMinLabel = volMinStr;
        }

        // Text height used to push top labels below each pane's top edge so they are not clipped.
        int smallTextHeight = TextUtil.fontSizeForLevel(textStyle);

        // Draw price labels on the price pane
        paint.setColor(-4473925);
        TextUtil.drawText(canvas, textStyle, maxPriceStr, layout[0][0],
            layout[0][1] + smallTextHeight, 20, paint); // top value

        // Integer midpoint; for a range 1000..1300 the labels read 1300, 1225, 1150, 1075 and 1000
        // from top to bottom. The three-quarter value goes on the upper quarter line because
        // higher values sit higher.
        String midPriceStr = TextUtil.formatValue(stockData.stockType,
                (valueRange[0][0] + valueRange[0][1]) / 2, true);
        TextUtil.drawText(canvas, textStyle, midPriceStr, layout[0][0],
            (layout[0][1] + (layout[0][3] / 2)) + (smallTextHeight / 2),
            20, paint); // middle

        String q3Str = TextUtil.formatValue(stockData.stockType,
                valueRange[0][0] +
                (((valueRange[0][1] - valueRange[0][0]) / 4) * 3), true);
        TextUtil.drawText(canvas, textStyle, q3Str, layout[0][0],
            (layout[0][1] + (layout[0][3] / 4)) + smallTextHeight, 20,
            paint);

        String q1Str = TextUtil.formatValue(stockData.stockType,
                valueRange[0][0] +
                ((valueRange[0][1] - valueRange[0][0]) / 4), true);
        TextUtil.drawText(canvas, textStyle, q1Str, layout[0][0],
            layout[0][1] + ((layout[0][3] / 4) * 3), 20, paint);

        TextUtil.drawText(canvas, textStyle, minPriceStr, layout[0][0],
            layout[0][1] + layout[0][3], 36, paint); // bottom

        // Draw lower pane max/min labels
        paint.setColor(-4473925);
        // Lower-pane labels use the price pane's x, which equals the lower pane's x by
        // construction in onDraw.
        TextUtil.drawText(canvas, textStyle, volMaxLabel, layout[0][0],
            layout[1][1] + smallTextHeight, 20, paint);

        TextUtil.drawText(canvas, textStyle, volMinLabel, layout[0][0],
            layout[1][1] + layout[1][3], 36, paint);

        // Draw lower pane labels at two thirds and one third
        String midVolStr;

        // The two-thirds value is drawn on the upper third line and the one-third value on the
        // lower one; for a range 0..900 they read 600 and 300.
        if ((secondaryIndicator == 1) || (secondaryIndicator == 2)) {
            midVolStr = TextUtil.formatWithUnit(valueRange[1][0] +
                    (((valueRange[1][1] - valueRange[1][0]) / 3) * 2), 7);
        } else {
            midVolStr = TextUtil.formatDecimal(valueRange[1][0] +
                    (((valueRange[1][1] - valueRange[1][0]) / 3) * 2), volDigits);
        }

        TextUtil.drawText(canvas, textStyle, midVolStr, layout[0][0],
            (layout[1][1] + (layout[1][3] / 3)) + smallTextHeight, 6, paint);

        String secondMidStr;

        if ((secondaryIndicator == 1) || (secondaryIndicator == 2)) {
            secondMidStr = TextUtil.formatWithUnit(valueRange[1][0] +
                    ((valueRange[1][1] - valueRange[1][0]) / 3), 7);
        } else {
            secondMidStr = TextUtil.formatDecimal(valueRange[1][0] +
                    ((valueRange[1][1] - valueRange[1][0]) / 3), volDigits);
        }

        TextUtil.drawText(canvas, textStyle, secondMidStr, layout[0][0],
            ((layout[1][1] + ((layout[1][3] / 3) * 2)) + smallTextHeight), 6,
            paint);
    }

    // -------------------------------------------------------------------------
    // Draw vertical crosshair and header values for a selected candle index
    // -------------------------------------------------------------------------
    private void drawIndicatorInfo(Canvas canvas, int candleIndex, Paint paint) {
        // Uses the same centre formula as drawCandles, so the vertical marker passes through the
        // selected candle's wick. The marker lines in both panes are drawn whether or not
        // crosshairVisible is set, and before the data check, so they appear even when the header
        // text is skipped.
        int centerX = layout[0][0] + (barWidth * (candleIndex - startIndex)) +
            ((barWidth + 1) / 2);

        // highlight vertical location in both panes
        paint.setColor(-4473925);
        canvas.drawLine(centerX, layout[0][1], centerX,
            layout[0][1] + layout[0][3], paint);
        canvas.drawLine(centerX, layout[1][1], centerX,
            layout[1][1] + layout[1][3], paint);

        // Bail if no data is available
        if (((stockData == null) || (stockData.items == null)) ||
                ((stockData.bytes == null) || (stockData.bytes.length <= 0) ||
				((stockData.shorts == null) ||
                (stockData.shorts.length <= 0)))) {
            return;
        }

        // candleIndex must be inside items; onDraw clamps selectedIndex to the visible window
        // before calling.
        PointInfo candle = stockData.items[candleIndex];
        int indicatorCount = stockData.bytes.length;

        // Walk each indicator/type and print its values in the pane's title row
        for (int t = 0; t < indicatorCount; ++t) {
            byte type = stockData.bytes[t];
            // Periods for indicator slot t, used in labels such as "5="; they must have at least
            // as many entries as the indicator has columns for codes that use them.
            short[] periods = stockData.shorts[t];
            int[][] values = stockData.getTech(type);

            // As in drawCandles, one missing indicator ends the title rows for all indicators
            // after it.
            if ((values == null) || (values.length <= 0)) {
                break; // nothing more to draw
            }

            int[] row = values[candleIndex];
            int colCount = row.length;
            // Labels go into the title row of the indicator's pane, which is why the y position
            // below is measured from that pane's top.
            int paneIndex = (type == 0) ? 0 : 1;
            int digits = getDigitsAfterDecimal(stockData.stockType, type);

            // Compute header position: left margin and vertical offset for the mini-row
            int xPos = layout[paneIndex][0] + 1;
            // Places the baseline inside the title row above the pane, offset by half the gap
            // between the title-row height and the text size, then one pixel up.
            int yPos = (layout[paneIndex][1] -
                (((TextUtil.fontSizeForLevel(4) + 2) -
                    TextUtil.fontSizeForLevel(textStyle)) / 2)) - 1;

            // Draw one label=value chunk per column
            for (int col = 0; col < colCount; ++col) {
                String symbol = "";

                // Each code picks the label prefix for a column; continue skips the column
                // entirely, drawing nothing and leaving xPos unchanged.
                switch (type) {
                    // For code 4, columns 0 and 1 are shown without a prefix, column 2 gets
                    // "MACD=", and columns past 2 are not shown.
                    case 4:

                        if (col <= 2) {
                            symbol = (col == 2) ? "MACD=" : "";
                        } else {
                            continue;
                        }

                        break;

                    case 12:

                        if (col == 0) {
                            symbol = "K=";
                        } else if (col == 1) {
                            symbol = "D=";
                        } else {
                            symbol = "J=";
                        }

                        break;

                    // Code 23 alternates labels by column parity, so columns 0, 2, 4 read "BR="
                    // and columns 1, 3 read "AR=".
                    case 23:

                        if ((col % 2) == 0) {
                            symbol = "BR=";
                        } else {
                            symbol = "AR=";
                        }

                        break;

                    case 9:

                        if (col == 0) {
                            symbol = "D=";
                        } else if (col == 1) {
                            symbol = "X=";
                        } else {
                            symbol = "R=";
                        }

                        break;

                    case 10:

                        if (col > 0) {
                            continue;
                        }

                        break;

                    // Codes 5 to 7 prefix even columns with their period and odd ones with period
                    // plus "MA"; periods {5, 10} give "5=" and "10MA=".
                    case 5:
                    case 6:
                    case 7:

                        if ((col % 2) == 0) {
                            symbol = String.valueOf(periods[col]) + "=";
                        } else {
                            symbol = String.valueOf(periods[col]) + "MA=";
                        }

                        break;

                    // These codes print bare values with no prefix.
                    case 0:
                    case 1:
                    case 2:
                    case 18:
                    case 19:
                    case 29:
                        break;

                    case 20:

                        if (col >= 3) {
                            continue;
                        }

                        break;

                    // Any other code prefixes each column with its period.
                    default:
                        symbol = String.valueOf(periods[col]) + "=";

                        break;
                }

                // Build value string for this column
                String valueStr;

                // MIN_VALUE marks a missing value and prints as "--" after the prefix.
                if (row[col] == Integer.MIN_VALUE) {
                    valueStr = String.valueOf(symbol) + "--";
                } else if ((type == 4) && (col == 2)) {
                    valueStr = String.valueOf(symbol) +
                        TextUtil.formatDecimal(row[col] * 2, digits);
                } else if ((type == 1) || (type == 2)) {
                    valueStr = String.valueOf(symbol) +
                        TextUtil.formatWithUnit(row[col], 7);
                } else {
                    valueStr = String.valueOf(symbol) +
                        TextUtil.formatDecimal(row[col], digits);
                }

                // choose color for each column (based on maColors) or special cases
                paint.setColor(maColors[col]);

                if (type == 10) { // colour from the second column
                    // Code 10 takes its colour from column 1, using the pair priceColor returns
                    // for falling and rising prices.
                    paint.setColor((row[1] == 0) ? -16711936 : -62195);
                } else if ((type == 4) && (col == 2)) { // MACD histogram colour
                    if (row[col] != Integer.MIN_VALUE) {
                        paint.setColor((row[col] >= 0) ? -62195 : -16711936);
                    } else {
                        paint.setColor(-1);
                    }
                }

                // draw the text chunk, and move xPos to next chunk position
                TextUtil.drawText(canvas, textStyle, valueStr, xPos, yPos, 36,
                    paint);
                // Chunks are laid out left to right, each starting 4 pixels after the measured
                // width of the previous one.
                xPos += TextUtil.measureText(textStyle, valueStr) + 4;
            }
        }

        // Header block: close, change, percent, open/high/low, volume/amount/date
        int prevClose;

        // The first candle has no predecessor, so its change and percent are measured against its
        // own open.
        if ((candleIndex > 0) && (stockData.items[candleIndex - 1] != null)) {
            prevClose = stockData.items[candleIndex - 1].close;
        } else {
            prevClose = candle.open; // fallback
        }

        // starting rail row
        int header3y = topMargin +
            ((TextUtil.fontSizeForLevel(infoTextSize) + 2) * 2);

        // big price at top-left of info block (bold 24px)
        paint.setColor(priceColor(candle.close, prevClose));

        String bigClose = TextUtil.formatValue(stockData.stockType, candle.close,
                true);
        paint.setAntiAlias(true);
        // Large bold close centred in the left third; text size, style and alignment are set
        // directly on the shared paint.
        paint.setTextSize(24.0F);
        paint.setTypeface(Typeface.defaultFromStyle(1));
        paint.setTextAlign(Align.CENTER);
        canvas.drawText(bigClose, ((viewWidth / 3 / 2) + 2), header3y - 4,
            paint);
        paint.setAntiAlias(false);

        int secondRowY = (header3y +
            ((TextUtil.fontSizeForLevel(infoTextSize) + 2) - 2));

        // change value
        paint.setColor(priceColor(candle.close, prevClose));

        // The change is drawn at an x equal to the measured width of the change text plus a space
        // plus 4, so the position depends on the string.
        String change = TextUtil.formatValue(stockData.stockType,
                candle.close - prevClose, false);
        String labelSpace = String.valueOf(change) + " ";
        int labelWidth = TextUtil.measureTextWithPaint(textStyle, labelSpace,
                paint);
        TextUtil.drawText(canvas, textStyle, change, labelWidth + 4,
            secondRowY, 24, paint);

        // percentage change, rounded
        int diff = candle.close - prevClose;
        // pctChange is in units of 1/10000 and is rounded half away from zero: adding plus or
        // minus prevClose to diff * 20000 and dividing by 2 * prevClose adds one half before
        // truncation. For example, prevClose 800 and diff 1 give 20800 / 1600 = 13, while diff -1
        // gives -13.
        long rounding = (diff > 0) ? prevClose : -prevClose;
        int pctChange;

        // Avoids a division by zero; a zero previous close shows 0 percent.
        if (prevClose == 0) {
            pctChange = 0;
        } else {
            pctChange = (int) (((diff * 20000L) + rounding) / (prevClose * 2));
        }

        paint.setColor(priceColor(pctChange, 0));

        // The divisor 10000 matches the 1/10000 units computed above.
        String pctStr = TextUtil.formatPercent(pctChange, 10000, false);
        TextUtil.drawText(canvas, textStyle, pctStr, ((viewWidth / 3) + 2) - 5,
            secondRowY, 24, paint);

        // Back to the default typeface
        paint.setTypeface(Typeface.defaultFromStyle(0));

        // Header rows for open, high, low (middle column)
        int openY = topMargin +
            ((TextUtil.fontSizeForLevel(infoTextSize) + 2) - 3);
        paint.setColor(-4473925);
        TextUtil.drawText(canvas, textStyle, "开盘:",
            ((viewWidth / 3) + 2) + 5, openY, 20, paint);

        // Open, high and low are each coloured by comparison with the previous close, not with
        // this candle's open.
        paint.setColor(priceColor(candle.open, prevClose));

        String openStr = TextUtil.formatValue(stockData.stockType, candle.open,
                true);
        TextUtil.drawText(canvas, textStyle, openStr,
            ((viewWidth / 3) * 2) + 2, openY, 24, paint);

        int highY = openY + (TextUtil.fontSizeForLevel(infoTextSize) + 2);
        paint.setColor(-4473925);
        TextUtil.drawText(canvas, textStyle, "最高:",
            ((viewWidth / 3) + 2) + 5, highY, 20, paint);
        paint.setColor(priceColor(candle.high, prevClose));

        String highStr = TextUtil.formatValue(stockData.stockType, candle.high,
                true);
        TextUtil.drawText(canvas, textStyle, highStr,
            ((viewWidth / 3) * 2) + 2, highY, 24, paint);

        int lowY = highY + (TextUtil.fontSizeForLevel(infoTextSize) + 2);
        paint.setColor(-4473925);
        TextUtil.drawText(canvas, textStyle, "最低:",
            ((viewWidth / 3) + 2) + 5, lowY, 20, paint);
        paint.setColor(priceColor(candle.low, prevClose));

        String lowStr = TextUtil.formatValue(stockData.stockType, candle.low, true);
        TextUtil.drawText(canvas, textStyle, lowStr,
            ((viewWidth / 3) * 2) + 2, lowY, 24, paint);

        // Right-aligned values (volume, amount, date)
        int rightHeaderY = topMargin +
            ((TextUtil.fontSizeForLevel(infoTextSize) + 2) - 3);
        paint.setColor(-4473925);
        TextUtil.drawText(canvas, textStyle, "总量:",
            (((viewWidth / 3) * 2) + 2) + 5, rightHeaderY, 20, paint);
        // Volume and amount have fixed colours, independent of the candle's direction.
        paint.setColor(-131840);

        String vol = TextUtil.formatWithUnit(candle.volume, 7);
        TextUtil.drawText(canvas, textStyle, vol, (viewWidth + 2) - 2,
            rightHeaderY, 24, paint);

        int rightSecondY = rightHeaderY +
            (TextUtil.fontSizeForLevel(infoTextSize) + 2);
        paint.setColor(-4473925);
        TextUtil.drawText(canvas, textStyle, "总额:",
            (((viewWidth / 3) * 2) + 2) + 5, rightSecondY, 20, paint);
        paint.setColor(-11207428);

        String amt = TextUtil.formatWithUnit(candle.amount, 7);
        TextUtil.drawText(canvas, textStyle, amt, (viewWidth + 2) - 2,
            rightSecondY, 24, paint);

        int rightThirdY = rightSecondY +
            (TextUtil.fontSizeForLevel(infoTextSize) + 2);
        paint.setColor(-4473925);
        TextUtil.drawText(canvas, textStyle, "日期:",
            (((viewWidth / 3) * 2) + 2) + 5, rightThirdY, 20, paint);

        // Header date keeps only the last six characters, while the crosshair box below shows
        // eight.
        String dateOnly = formatValue(candle.date, this.stockData.level, 6);
        paint.setColor(-1); // highlight the day string in white
        TextUtil.drawText(canvas, textStyle, dateOnly, (viewWidth + 2) - 2,
            rightThirdY, 24, paint);

        // If crosshair visible, draw date label under bottom pane and a small close marker
        if (crosshairVisible) {
            // Crosshair extras: a date box under the lower pane at the marker and a horizontal
            // line through the close with a price badge at the left edge.
            String dateLabel = formatValue(candle.date, this.stockData.level, 8);
            labelWidth = TextUtil.measureText(textStyle, dateLabel);

            int dateRectY = (layout[1][1] + layout[1][3]) + 1;
            paint.setColor(-4473925);
            paint.setStyle(Style.FILL);

            // The box is centred on the marker, then clamped into the lower pane; for example,
            // centre 10 with label width 60 gives -20, which becomes the pane x plus 1.
            int dateRectX = centerX - (labelWidth / 2);
            dateRectX = (dateRectX < (layout[1][0] + 1))
                ? layout[1][0] + 1 : dateRectX;
            dateRectX = (dateRectX > ((layout[1][0] + layout[1][2]) - labelWidth))
                ? (layout[1][0] + layout[1][2]) - labelWidth : dateRectX;

            // Rounded box behind the date label
            RectF labelBox = new RectF();
            labelBox.left = dateRectX;
            labelBox.top = dateRectY;
            labelBox.right = labelBox.left + labelWidth;
            labelBox.bottom = labelBox.top +
                (TextUtil.fontSizeForLevel(infoTextSize) + 2);

            // Rounded box with radius 4 under the date text; the text colour is switched
            // afterwards so it stands out from the box.
            canvas.drawRoundRect(labelBox, 4.0F, 4.0F, paint);
            paint.setColor(-16777216);
            paint.setStyle(Style.STROKE);
            TextUtil.drawText(canvas, textStyle, dateLabel, (int) labelBox.left,
                ((int) labelBox.bottom) - 2, 20, paint);

            // Draw small price badge near left rail corresponding to candle close price
            paint.setColor(-4473925);

            // Close line spans the full width of the price pane at the candle's close.
            int closeY = valueToY(candle.close, 0);
            canvas.drawLine(layout[0][0], closeY, layout[0][0] +
                layout[0][2], closeY, paint);

            String closeLabel = TextUtil.formatValue(stockData.stockType,
                    candle.close, true);
            int closeLabelWidth = TextUtil.measureText(textStyle, closeLabel);

            paint.setColor(-4473925);
            paint.setStyle(Style.FILL);

            // Badge sits at the left edge, vertically centred on the close line and as tall as an
            // info row.
            labelBox.left = layout[1][0] + 1;
            labelBox.top = closeY -
                (TextUtil.fontSizeForLevel(infoTextSize) + 2) / 2;
            labelBox.right = labelBox.left + closeLabelWidth;
            labelBox.bottom = labelBox.top +
                (TextUtil.fontSizeForLevel(infoTextSize) + 2);

            canvas.drawRoundRect(labelBox, 4.0F, 4.0F, paint);
            paint.setColor(-16777216);
            paint.setStyle(Style.STROKE);
            TextUtil.drawText(canvas, textStyle, closeLabel,
                (int) labelBox.left, ((int) labelBox.bottom) - 2, 20, paint);

        }
    }

    private void drawGrid(Canvas canvas, Paint paint) {
        // Paints the fixed backdrop: the info strip, alternating pane bands, the title rows and
        // the date row, then frames each pane with its title row, the line under the title and the
        // dashed guides. It finishes with paint.reset, so every later drawing call must set its
        // own colour and style.
        int infoRowHeight = TextUtil.fontSizeForLevel(infoTextSize) + 2;
        int brandRowHeight = TextUtil.fontSizeForLevel(4) + 2;

        // Clear info area backing (top strip)
        paint.setColor(-16777216);
        paint.setStyle(Style.FILL);
        // The strip's bottom is an absolute y of three info rows, not offset by topMargin.
        canvas.drawRect(0.0F, topMargin, viewWidth,
            infoRowHeight * 3, paint);

        // Fill alternating bands of the price pane
        paint.setColor(-16777216);
        paint.setStyle(Style.FILL);
        // Fills only the first and third quarters of the price pane; the second and fourth keep
        // whatever the canvas already held, which gives the banding.
        canvas.drawRect(layout[0][0], layout[0][1],
            layout[0][0] + layout[0][2],
            layout[0][1] + (layout[0][3] / 4), paint);
        canvas.drawRect(layout[0][0], layout[0][1] + (layout[0][3] / 2),
            layout[0][0] + layout[0][2],
            layout[0][1] + ((layout[0][3] / 4) * 3), paint);

        // Clear grid area for volume pane (top 1/3 and bottom area)
        canvas.drawRect(layout[1][0], layout[1][1],
            layout[1][0] + layout[1][2],
            layout[1][1] + (layout[1][3] / 3), paint);
        canvas.drawRect(layout[1][0], (layout[1][1] + ((layout[1][3] / 3) * 2)),
            layout[1][0] + layout[1][2],
            layout[1][1] + layout[1][3], paint);

        // Fill title rows and the date row in black
        paint.setColor(-16777216);
        // Clears the title row above each pane and the date row under the lower pane, where
        // drawCandles writes the dates.
        canvas.drawRect(layout[0][0], layout[0][1] - brandRowHeight,
            layout[0][0] + layout[0][2], layout[0][1], paint);
        canvas.drawRect(layout[1][0], layout[1][1] - brandRowHeight,
            layout[1][0] + layout[1][2], layout[1][1], paint);
        canvas.drawRect(layout[1][0], layout[1][1] + layout[1][3],
            layout[1][0] + layout[1][2],
            (layout[1][1] + layout[1][3]) + infoRowHeight, paint);

        // Frame each pane in dark red and draw the line under its title row
        paint.setColor(-8388608);
        paint.setStyle(Style.STROKE);

        // Each frame starts at the top of the title row, so the title and the pane share one
        // border.
        for (int pane = 0; pane < 2; ++pane) {
            canvas.drawRect(layout[pane][0], layout[pane][1] - brandRowHeight,
                layout[pane][0] + layout[pane][2],
                layout[pane][1] + layout[pane][3], paint);
            canvas.drawLine(layout[pane][0], layout[pane][1],
                layout[pane][0] + layout[pane][2],
                layout[pane][1], paint);
        }

        // Draw horizontal dashed guide lines (3 lines for price, 2 lines for volume)
        int leftX;
        int y;
        int rightX;

        // Multiplying before dividing puts each guide at an exact fraction of the height; a height
        // of 200 gives guides at 50, 100 and 150, the same rows where drawCandles places its price
        // labels.
        for (int i = 1; i < 4; ++i) {
            leftX = layout[0][0];
            y = layout[0][1] + (layout[0][3] * i) / 4;
            rightX = layout[0][0] + layout[0][2];
            TextUtil.drawDashedLine(canvas, leftX, y, rightX,
                layout[0][1] + (layout[0][3] * i) / 4, paint);
        }

        for (int i = 1; i < 3; ++i) {
            leftX = layout[1][0];
            y = layout[1][1] + (layout[1][3] * i) / 3;
            rightX = layout[1][0] + layout[1][2];
            TextUtil.drawDashedLine(canvas, leftX, y, rightX,
                layout[1][1] + (layout[1][3] * i) / 3, paint);
        }

        // reset paint style
        paint.reset();
        paint.setStrokeWidth(0.0F);
    }

    // -------------------------------------------------------------------------
    // Compute min/max for visible index range [rangeStart..rangeEnd]
    // Updates valueRange, and marks rangeValid=true on success
    // -------------------------------------------------------------------------
    private void computeValueRange(int rangeStart, int rangeEnd) {
        // A fresh array on every call; min starts at MAX_VALUE and max at MIN_VALUE so the first
        // real value replaces both.
        valueRange = new int[2][];
        valueRange[0] = new int[2];
        valueRange[1] = new int[2];
        valueRange[0][0] = Integer.MAX_VALUE;
        valueRange[0][1] = Integer.MIN_VALUE;
        valueRange[1][0] = Integer.MAX_VALUE;
        valueRange[1][1] = Integer.MIN_VALUE;

        // Without data the sentinels stay in place and rangeValid stays false, so the next draw
        // scans again.
        if (((stockData == null) || (stockData.items == null)) ||
                ((stockData.bytes == null) || (stockData.bytes.length <= 0) ||
				((stockData.shorts == null) ||
                (stockData.shorts.length <= 0)))) {
            return;
        }

        PointInfo[] priceItems = stockData.items;
        int indicatorCount = stockData.bytes.length;

        // Volume and amount bars start from zero
        if ((secondaryIndicator == 1) || (secondaryIndicator == 2)) {
            valueRange[1][0] = 0;
            valueRange[1][1] = 0;
        }

        // iterate over visible candles and scan all indicator columns
        for (int idx = rangeStart; idx <= rangeEnd; ++idx) {
            // price pane covers close/open/high/low
            valueRange[0][0] = Math.min(valueRange[0][0],
                    priceItems[idx].close);
            valueRange[0][0] = Math.min(valueRange[0][0],
                    priceItems[idx].open);
            valueRange[0][0] = Math.min(valueRange[0][0],
                    priceItems[idx].high);
            valueRange[0][0] = Math.min(valueRange[0][0], priceItems[idx].low);

            valueRange[0][1] = Math.max(valueRange[0][1],
                    priceItems[idx].close);
            valueRange[0][1] = Math.max(valueRange[0][1],
                    priceItems[idx].open);
            valueRange[0][1] = Math.max(valueRange[0][1],
                    priceItems[idx].high);
            valueRange[0][1] = Math.max(valueRange[0][1], priceItems[idx].low);

            // For each indicator column - fold into appropriate pane's min/max
            for (int t = 0; t < indicatorCount; ++t) {
                byte type = stockData.bytes[t];
                int[][] values = stockData.getTech(type);

                // As in the drawing code, one missing indicator ends the scan for the rest at this
                // candle.
                if ((values == null) || (values.length <= 0)) {
                    break; // no more data to scan
                }

                // Column count comes from row 0 and is used for every row; a null first row counts
                // as no columns.
                int columns = (values[0] == null) ? 0 : values[0].length;
                int paneIndex = (type == 0) ? 0 : 1;

                // Volume/amount contribute to bottom pane min/max
                if (type == 1) {
                    valueRange[paneIndex][0] = Math.min(valueRange[paneIndex][0],
                            priceItems[idx].volume);
                    valueRange[paneIndex][1] = Math.max(valueRange[paneIndex][1],
                            priceItems[idx].volume);
                } else if (type == 2) {
                    valueRange[paneIndex][0] = Math.min(valueRange[paneIndex][0],
                            priceItems[idx].amount);
                    valueRange[paneIndex][1] = Math.max(valueRange[paneIndex][1],
                            priceItems[idx].amount);
                }

                // Fold indicator columns; the MACD histogram column is doubled
                for (int col = 0; col < columns; ++col) {
                    // Mirrors what drawCandles shows: code 10 counts only column 0 and code 20
                    // only its first three columns.
                    if (((type == 10) && (col > 0)) || ((type == 20) && (col >= 3))) {
                        break;
                    }

                    // type 9 leaves its third column out of the range
                    if ((type != 9) || (col != 2)) {
                        // Only include non-sentinel values
                        if (values[idx][col] != Integer.MIN_VALUE) {
                            // The code 4 histogram column counts at twice its value because
                            // drawCandles draws it doubled; without this the bars would be clipped
                            // at the pane edge.
                            int scale = ((type == 4) && (col == 2)) ? 2 : 1;

                            valueRange[paneIndex][0] = Math.min(valueRange[paneIndex][0],
                                    (values[idx][col] * scale));
                            valueRange[paneIndex][1] = Math.max(valueRange[paneIndex][1],
                                    (values[idx][col] * scale));
                        }
                    }
                }
            }
        }

        // Defensive fixes if no values were found
        if (valueRange[0][1] == Integer.MIN_VALUE) {
            valueRange[0][1] = 0;
        }

        if (valueRange[0][0] == Integer.MAX_VALUE) {
            valueRange[0][0] = 0;
        }

        if (valueRange[1][1] == Integer.MIN_VALUE) {
            valueRange[1][1] = 0;
        }

        if (valueRange[1][0] == Integer.MAX_VALUE) {
            valueRange[1][0] = 0;
        }

        // Ready to render
        rangeValid = true;
    }

    /**
     * Draws the period button over the price pane's title row and the average button over the
     * lower pane's, each as wide as a four-character label and right-aligned to its pane, then the
     * two zoom icons near the price pane's bottom right corner. Bitmaps are decoded from resources
     * on every call.
     */
    private void drawHeaderAndButtons(Canvas canvas, Paint paint) {
        // Standard small text width for button labels
        int labelWidth = TextUtil.measureTextWithPaint(textStyle, "周期周期", paint);

        int paneIndex = 0;
        int periodBtnSize = TextUtil.fontSizeForLevel(4);
        RectF btnArea = new RectF();

        btnArea.left = (layout[paneIndex][0] + layout[paneIndex][2]) - labelWidth;
        // The button sits in the title row just above the pane, one pixel above the pane's top
        // edge.
        btnArea.top = (layout[paneIndex][1] - periodBtnSize) - 1;
        btnArea.right = layout[paneIndex][0] + layout[paneIndex][2];
        btnArea.bottom = btnArea.top + periodBtnSize;

        // Draw button background and label
        Bitmap btnBmp = BitmapFactory.decodeResource(getResources(), R.drawable.cycle_and_index_button);
        canvas.drawBitmap(btnBmp, null, btnArea, paint);
        paint.setColor(-1); // white text
        // Label x is the button centre; the baseline is raised by half the gap between the row
        // height and the text size.
        TextUtil.drawText(canvas, textStyle, periodLabel,
            (int) (btnArea.left + (btnArea.width() / 2.0F)),
            (int) ((btnArea.top + btnArea.height()) -
            (((periodBtnSize + 2) - TextUtil.fontSizeForLevel(textStyle)) / 2)), 17,
            paint);

        paneIndex = 1;
        btnArea.left = (layout[paneIndex][0] + layout[paneIndex][2]) - labelWidth;
        btnArea.top = (layout[paneIndex][1] - periodBtnSize) - 1;
        btnArea.right = layout[paneIndex][0] + layout[paneIndex][2];
        btnArea.bottom = btnArea.top + periodBtnSize;

        canvas.drawBitmap(btnBmp, null, btnArea, paint);
        paint.setColor(-1);
        TextUtil.drawText(canvas, textStyle, maLabel,
            (int) (btnArea.left + (btnArea.width() / 2.0F)),
            (int) ((btnArea.top + btnArea.height()) -
            (((periodBtnSize + 2) - TextUtil.fontSizeForLevel(textStyle)) / 2)), 17,
            paint);

        // draw zoom "-" / "+" icons in price pane area
        Bitmap zoomOut;

        // The zoom-out icon uses its disabled image at level 0 and the zoom-in icon at level 4,
        // the ends setZoomLevel accepts. onTouchEvent recomputes the same two positions for hit
        // testing, so both places must change together.
        if (zoomLevel > 0) {
            zoomOut = BitmapFactory.decodeResource(getResources(), R.drawable.zoom_out_normal);
        } else {
            zoomOut = BitmapFactory.decodeResource(getResources(), R.drawable.zoom_out_disable);
        }

        canvas.drawBitmap(zoomOut, (layout[0][0] + layout[0][2]) -
            (layout[0][2] / 3),
            ((layout[0][1] + layout[0][3]) - zoomOut.getHeight()) - 3,
            paint);

        Bitmap zoomIn;

        if (zoomLevel < 4) {
            zoomIn = BitmapFactory.decodeResource(getResources(), R.drawable.zoom_in_normal);
        } else {
            zoomIn = BitmapFactory.decodeResource(getResources(), R.drawable.zoom_in_disable);
        }

        canvas.drawBitmap(zoomIn, (layout[0][0] + layout[0][2]) -
            (layout[0][2] / 6),
            ((layout[0][1] + layout[0][3]) - zoomIn.getHeight()) - 3,
            paint);
    }

    // -------------------------------------------------------------------------
    // Convert an integer data value into Y pixel coordinate inside a pane
    // -------------------------------------------------------------------------
    private int valueToY(int value, int paneIndex) {
        // Clamps the value into the pane's range and maps it linearly, with the minimum on the
        // pane's bottom edge and the maximum on its top. For example, range 1000..1300, top 50 and
        // height 300 put 1150 at 50 + 300 - 150 = 200. The product is taken in long so large
        // volumes do not overflow, and a range of zero width returns 0.
        int paneTop = layout[paneIndex][1];
        int paneHeight = layout[paneIndex][3];
        int clipped = Math.max(Math.min(value, valueRange[paneIndex][1]),
                valueRange[paneIndex][0]);
        long delta = valueRange[paneIndex][1] - valueRange[paneIndex][0];

        // Map clipped value to pixel: top maps to paneTop, bottom maps to paneTop + paneHeight
        return (delta > 0L)
        ? (paneTop + paneHeight) -
        (int) ((((long) (clipped - valueRange[paneIndex][0])) * paneHeight) / delta)
        : 0;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Focus is requested on every draw so D-pad keys keep reaching onKeyDown.
        super.onDraw(canvas);

        // Ensure focus and key handling
        requestFocus();
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Shared paint instance reused by helper methods
        Paint paint = new Paint();
        paint.setColor(-8388608); // dark red outline
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(1.0F);

        // Current view size constants
        viewWidth = getWidth();
        viewHeight = getHeight();
        // These static settings are forced to fixed values on every draw, so values set from
        // outside are overwritten before any layout is computed.
        infoTextSize = 0;
        textStyle = 2;
        displayMode = 1;
        topMargin = 2;
        // Two-pixel margins at top and bottom; all pane heights are derived from this bottom edge.
        bottomEdge = viewHeight - 2;

        // ------------------- Layout calculation -------------------
        // We split the vertical area into three logical regions:
        // 1) top info area (3 rows)
        // 2) price pane (large)
        // 3) volume / indicator pane (bottom)
        // We compute pixel rectangles into layout[][] with layout[pane] = {x, y, width, height}
        this.layout = new int[2][];
        this.layout[0] = new int[4]; // price pane
        this.layout[1] = new int[4]; // volume/indicator pane

        // One info row is the text height plus 2; the header uses three of them and each pane has
        // a title row one size-4 text high plus 2.
        int infoRowHeight = TextUtil.fontSizeForLevel(infoTextSize) + 2;
        int infoRowsHeight = infoRowHeight * 3; // three info rows
        int brandRowHeight = TextUtil.fontSizeForLevel(4) + 2; // pane title row height

        // price pane left/top/width/height
        this.layout[0][0] = 1;                       // x
        // The price pane starts below the top margin, its title row and the three info rows.
        this.layout[0][1] = topMargin + brandRowHeight + infoRowsHeight; // y
        this.layout[0][2] = getWidth() - this.layout[0][0] - 1;        // width
        // Two thirds of the height left after the date row, two title rows and the info rows. For
        // example, with a bottom edge of 480, info rows of 16 and title rows of 20, (480 - 16 - 40
        // - 48) * 2 / 3 gives a height of 250, so the lower pane gets 126 rows starting at y 340.
        this.layout[0][3] = ((bottomEdge - infoRowHeight) - (brandRowHeight * 2) - infoRowsHeight) * 2 / 3; // height

        // volume pane occupies below price pane
        this.layout[1][0] = this.layout[0][0];
        this.layout[1][1] = (this.layout[0][1] + this.layout[0][3]) + brandRowHeight;
        this.layout[1][2] = this.layout[0][2];
        this.layout[1][3] = ((bottomEdge - this.layout[0][3]) - infoRowHeight - (brandRowHeight * 2)) - infoRowsHeight;

        // compute zoom/bar width and visible count
        setZoomLevel(zoomLevel);
        setZoomLevel(zoomLevel);

        // ------------------- Draw background grid -------------------
        drawGrid(canvas, paint);

        // ------------------- Data validation / retrieval -------------------
        byte[] requestedTypes = new byte[2];
        requestedTypes[0] = primaryIndicator;
        requestedTypes[1] = secondaryIndicator;

		// If current cached data doesn't match requested dataType/keys, invalidate
        if (((stockData == null) || (stockData.level != dataType)) ||
                (!stockData.sameBytes(requestedTypes)) ||
                ((stockData.items == null) || (stockData.items.length <= 0))) {
            rangeValid = false;
            cacheState = -1;
        }

        // If we have data to render
        if ((stockData.items != null) && (stockData.items.length > 0)) {
            int totalCandles = stockData.items.length;
            int rangeStart;
            int rangeEnd;

            // ensure startIndex and visible window fit within available candles
            startIndex = (startIndex > totalCandles) ? (totalCandles - visibleCount) : startIndex;
            startIndex = (startIndex < 0) ? 0 : startIndex;
            rangeStart = startIndex;
            // The end is clamped to the last candle, so in the example above the window is 0..29
            // and the end date is not drawn.
            rangeEnd = ((startIndex + visibleCount) - 1 < totalCandles)
                ? (startIndex + visibleCount) - 1 : totalCandles - 1;

            // If at least one bar is visible, compute range and draw candles
            if (rangeStart <= rangeEnd) {
                // The range is rescanned only when invalid; scroll and zoom handlers clear the
                // flag, while a new selection alone does not.
                if (!rangeValid) {
                    computeValueRange(rangeStart, rangeEnd);
                }

                drawCandles(canvas, rangeStart, rangeEnd, paint);

                // Make sure selectedIndex is within the visible window
                if (selectedIndex < rangeStart) {
                    selectedIndex = rangeStart;
                }

                if (selectedIndex > rangeEnd) {
                    selectedIndex = rangeEnd;
                }

                // Drawn after the candles so the marker and labels lie on top of them.
                drawIndicatorInfo(canvas, selectedIndex, paint);
            }

            // Draw pane titles and zoom controls
            drawHeaderAndButtons(canvas, paint);
        } else {
            // ------------------- Empty placeholder when no data -------------------
            // Draw "--" placeholders in the header block
            int infoY = topMargin;
            int headerH = TextUtil.fontSizeForLevel(infoTextSize) + 2;
            int infoHeaderY = infoY + (headerH * 2);

            // top-left big "--"
            paint.setColor(-1);
            paint.setAntiAlias(true);
            paint.setTextSize(24.0F);
            paint.setTypeface(Typeface.defaultFromStyle(1));
            paint.setTextAlign(Align.CENTER);
            canvas.drawText("--", ((viewWidth / 3 / 2) + 2), infoHeaderY - 4, paint);
            paint.setAntiAlias(false);

            // second row: change and percent
            int changeY = infoHeaderY + (headerH - 2);
            paint.setColor(-1);

            String emptyChange = "-- ";
            int labelWidth = TextUtil.measureTextWithPaint(textStyle, emptyChange, paint);
            TextUtil.drawText(canvas, textStyle, "--", labelWidth + 4, changeY, 24, paint);

            paint.setColor(-1);
            TextUtil.drawText(canvas, textStyle, "--", ((viewWidth / 3) + 2) - 5, changeY, 24, paint);

            // reset style for labels
            paint.setTypeface(Typeface.defaultFromStyle(0));

            // rows for open / high / low (middle column)
            int openY = infoY + (headerH - 3);
            paint.setColor(-4473925);
            TextUtil.drawText(canvas, textStyle, "开盘:", ((viewWidth / 3) + 2) + 5, openY, 20, paint);
            paint.setColor(-1);
            TextUtil.drawText(canvas, textStyle, "--", ((viewWidth / 3) * 2) + 2, openY, 24, paint);

            int highY = openY + headerH;
            paint.setColor(-4473925);
            TextUtil.drawText(canvas, textStyle, "最高:", ((viewWidth / 3) + 2) + 5, highY, 20, paint);
            paint.setColor(-1);
            TextUtil.drawText(canvas, textStyle, "--", ((viewWidth / 3) * 2) + 2, highY, 24, paint);

            int lowY = highY + headerH;
            paint.setColor(-4473925);
            TextUtil.drawText(canvas, textStyle, "最低:", ((viewWidth / 3) + 2) + 5, lowY, 20, paint);
            paint.setColor(-1);
            TextUtil.drawText(canvas, textStyle, "--", ((viewWidth / 3) * 2) + 2, lowY, 24, paint);

            // right-aligned volume/amount/date placeholders
            int rightRow1 = infoY + ((TextUtil.fontSizeForLevel(infoTextSize) + 2) - 3);
            paint.setColor(-4473925);
            TextUtil.drawText(canvas, textStyle, "总量:", (((viewWidth / 3) * 2) + 2) + 5, rightRow1, 20, paint);
            paint.setColor(-131840);
            TextUtil.drawText(canvas, textStyle, "--", (viewWidth + 2) - 2, rightRow1, 24, paint);

            int rightRow2 = rightRow1 + (TextUtil.fontSizeForLevel(infoTextSize) + 2);
            paint.setColor(-4473925);
            TextUtil.drawText(canvas, textStyle, "总额:", (((viewWidth / 3) * 2) + 2) + 5, rightRow2, 20, paint);
            paint.setColor(-11207428);
            TextUtil.drawText(canvas, textStyle, "--", (viewWidth + 2) - 2, rightRow2, 24, paint);

            int rightRow3 = rightRow2 + (TextUtil.fontSizeForLevel(infoTextSize) + 2);
            paint.setColor(-4473925);
            TextUtil.drawText(canvas, textStyle, "日期:", (((viewWidth / 3) * 2) + 2) + 5, rightRow3, 20, paint);
            paint.setColor(-1);
            TextUtil.drawText(canvas, textStyle, "--", (viewWidth + 2) - 2, rightRow3, 24, paint);

            // Pane titles and zoom controls are drawn even without data
            drawHeaderAndButtons(canvas, paint);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without candles every key falls through to the final return false without being passed
        // to super.
        int candleCount = 0;

        if ((stockData != null) && (stockData.items != null)) {
            candleCount = stockData.items.length;
        }

        if (candleCount > 0) {
            int oldStartIndex = startIndex;
            int oldSelectedIndex = selectedIndex;
            int oldVisibleCount = visibleCount;
            // Last visible candle index, clamped to the data, used to keep the right edge fixed
            // while zooming.
            int oldEndIndex = ((startIndex + visibleCount) - 1 >= candleCount)
                ? candleCount - 1 : (startIndex + visibleCount) - 1;

            switch (keyCode) {
                // A higher level means wider bars and fewer visible, and startIndex is re-anchored
                // so the old last candle stays last. For example, old end 299 and pane width 317
                // at level 3 give 35 visible and a start of 265.
                case KeyEvent.KEYCODE_DPAD_UP: // zoom in (increase)
                    setZoomLevel(zoomLevel + 1);

                    startIndex = (oldEndIndex - visibleCount) + 1;
                    startIndex = (startIndex < 0) ? 0 : startIndex;

                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN: // zoom out (decrease)
                    setZoomLevel(zoomLevel - 1);

                    startIndex = (oldEndIndex - visibleCount) + 1;
                    startIndex = (startIndex < 0) ? 0 : startIndex;

                    break;

                // Left and right are taken here but change nothing, so they cause no redraw.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    break;

                default:
                    // Other keys go to View's default handling.
                    return super.onKeyDown(keyCode, event);
            }

            // If anything substantial changed, invalidate view
            if (((startIndex != oldStartIndex) ||
                    (oldSelectedIndex != selectedIndex)) ||
                    (oldVisibleCount != visibleCount)) {
                if ((startIndex != oldStartIndex) ||
                        (oldVisibleCount != visibleCount)) {
                    rangeValid = false;
                }

                postInvalidate();
            }
        }

        // Returns false even for handled zoom keys.
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Checks the zoom-out icon, then the zoom-in icon, then the chart area, then the crosshair
        // region. Because every path returns false, Android stops delivering the rest of a gesture
        // after its ACTION_DOWN, so each tap is handled once, on its down event.
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        Bitmap zoomIcon;

        if (zoomLevel > 0) {
            zoomIcon = BitmapFactory.decodeResource(getResources(), R.drawable.zoom_out_normal);
        } else {
            zoomIcon = BitmapFactory.decodeResource(getResources(), R.drawable.zoom_out_disable);
        }

        // Same icon position as drawHeaderAndButtons, using the icon image for the current zoom
        // state.
        int btnMinusX = (layout[0][0] + layout[0][2]) - (layout[0][2] / 3);
        int btnMinusY = ((layout[0][1] + layout[0][3]) - zoomIcon.getHeight()) - 3;
        // Last visible index clamped to the data, so zooming from a short window keeps the newest
        // candle at the right edge.
        int oldEndIndex = (startIndex + visibleCount) - 1;

        if ((stockData != null) && (stockData.items != null) &&
                (oldEndIndex >= stockData.items.length)) {
            oldEndIndex = stockData.items.length - 1;
        }

        if (((touchX >= btnMinusX) && (touchX <= (btnMinusX + zoomIcon.getWidth()))) &&
                ((touchY >= btnMinusY) && (touchY <= (btnMinusY + zoomIcon.getHeight())))) {
            setZoomLevel(zoomLevel - 1);
            startIndex = (oldEndIndex - visibleCount) + 1;
            startIndex = (startIndex < 0) ? 0 : startIndex;
            postInvalidate();

            return false;
        }

        // The zoom-in icon's size comes from the image for the current state, as when it was
        // drawn.
        if (zoomLevel < 4) {
            zoomIcon = BitmapFactory.decodeResource(getResources(), R.drawable.zoom_in_normal);
        } else {
            zoomIcon = BitmapFactory.decodeResource(getResources(), R.drawable.zoom_in_disable);
        }

        int btnPlusX = (layout[0][0] + layout[0][2]) - (layout[0][2] / 6);
        int btnPlusY = ((layout[0][1] + layout[0][3]) - zoomIcon.getHeight()) - 3;

        if (((touchX >= btnPlusX) && (touchX <= (btnPlusX + zoomIcon.getWidth()))) &&
                ((touchY >= btnPlusY) && (touchY <= (btnPlusY + zoomIcon.getHeight())))) {
            setZoomLevel(zoomLevel + 1);
            startIndex = (oldEndIndex - visibleCount) + 1;
            startIndex = (startIndex < 0) ? 0 : startIndex;
            postInvalidate();

            return false;
        }

        // Any touch right of the pane's x and below its top ends here; below the price pane it
        // does nothing, so the crosshair-hide test further down is reached only by touches above
        // the price pane or left of its x.
        if ((touchX >= layout[0][0]) && (touchY >= layout[0][1])) {
            // Tap inside the price pane selects a candle
            int candleCount;
            int touchCandleIndex;

            if (touchY <= (layout[0][1] + layout[0][3])) {
                candleCount = 0;

                if ((stockData != null) && (stockData.items != null)) {
                    candleCount = stockData.items.length;
                }

                if (candleCount > 0) {
                    // Slot index from x; for example, x 60, pane x 1 and barWidth 7 give slot 8,
                    // which is added to startIndex and clamped to the last candle.
                    touchCandleIndex = (touchX - layout[0][0]) / barWidth;
                    touchCandleIndex = (touchCandleIndex < 0) ? 0 : touchCandleIndex;
                    touchCandleIndex = (touchCandleIndex >= visibleCount)
                        ? visibleCount : touchCandleIndex;
                    touchCandleIndex = startIndex + touchCandleIndex;
                    touchCandleIndex = (touchCandleIndex >= candleCount)
                        ? candleCount - 1 : touchCandleIndex;

					// If user touched the same selected candle (and crosshair visible) -> toggle crosshair off
                    if (crosshairVisible && (touchCandleIndex == selectedIndex)) {
                        if (crosshairVisible &&
                                (touchCandleIndex == selectedIndex)) {
                            crosshairVisible = false;
                        }
                    } else {
                        // show crosshair and select new candle index
                        crosshairVisible = true;
                        selectedIndex = touchCandleIndex;
                    }

                    postInvalidate();
                }
            }

            return false;
        }

        if (crosshairVisible && ((touchX >= hitLeft) && (touchX <= (hitLeft + hitWidth)))) {
            if ((touchY >= hitTop) && (touchY <= (hitTop + hitHeight))) {
                crosshairVisible = false;
                postInvalidate();

                return false;
            }
        }

        return false;
    }

}
