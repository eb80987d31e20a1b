/*
 * Text measuring, drawing and number-formatting helpers. Font levels 1 to 4 map to sizes 8, 12, 16
 * and 20 through TextStyle, and applyFont copies a style onto a Paint. The formatters work on
 * scaled integers. formatDecimal inserts the decimal point; formatValue, formatPercent,
 * formatAmount and formatLargeAmount round and pick a 万 or 亿 unit before calling it.
 * formatWithUnit squeezes very large counts into a fixed width.
 */
package com.telrazo.stock.base;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.telrazo.stock.quote.TechCache;

public final class TextUtil {

    /**
     * Measures with a fresh Paint, so the caller's paints are untouched. An empty string gives 0,
     * and a level outside 1 to 4 falls back to the default style.
     */
    public static int measureText(int fontsize, String str){
        Paint paint = null;
        TextStyle textStyle = null;
        if (str.length()<=0) return 0;
        textStyle = TextStyle.getDefault();
        if (fontsize == 1) textStyle =  TextStyle.of(0, 8);
        else if (fontsize == 2) textStyle =  TextStyle.of(0, 12);
        else if (fontsize == 3) textStyle =  TextStyle.of(0, 16);
        else if (fontsize == 4) textStyle =  TextStyle.of(0, 20);
        paint = new Paint();
        if (textStyle != null) applyFont(paint, textStyle);
        return (int)paint.measureText(str);
    }

    /**
     * Unlike measureText, this changes the given paint's typeface and text size. The family code
     * comes from comparing the paint's typeface by identity with the default normal, bold and
     * italic ones, so any other typeface counts as 0.
     */
    public static int measureTextWithPaint(int fontsize, String str, Paint paint){
        TextStyle textStyle = null;
        if (str.length()<=0) return 0;
        textStyle = TextStyle.getDefault();

        int fontFamily = 0;
        if(paint.getTypeface() == Typeface.defaultFromStyle(Typeface.NORMAL))
            fontFamily = 0;
        else if(paint.getTypeface() == Typeface.defaultFromStyle(Typeface.BOLD))
            fontFamily = 1;
        else if(paint.getTypeface() == Typeface.defaultFromStyle(Typeface.ITALIC))
            fontFamily = 2;
        if (fontsize == 1) textStyle =  TextStyle.of(fontFamily, 8);
        else if (fontsize == 2) textStyle =  TextStyle.of(fontFamily, 12);
        else if (fontsize == 3) textStyle =  TextStyle.of(fontFamily, 16);
        else if (fontsize == 4) textStyle =  TextStyle.of(fontFamily, 20);
        if (textStyle != null) applyFont(paint, textStyle);
        return (int)paint.measureText(str);
    }

    /**
     * 将numberValue按dataType对应的小数位数转换成字符串
     *
     */
    public static String formatValue(byte dataType, int numberValue, boolean addSignOrNot) {
        // With addSignOrNot set, zero and negative values show as "--" instead of a number.
        if(addSignOrNot && numberValue <= 0) {
            return "--";
        }
        return formatDecimal(numberValue, TechCache.lengthFor(dataType));
    }

    /**
     * 将整形变量转为时间格式，例如把1转化为 09:31
     *
     */
    public static String formatTime(int pointCount) {
        // Maps a minute count onto two sessions: counts up to 120 run from 09:30, and later counts
        // from 13:00. For example, 1 gives 09:31, 120 gives 11:30, 121 gives 13:01 and 240 gives
        // 15:00.
        int temp = 0;
        if(pointCount <= 120) {
            pointCount += 30;
            temp = pointCount / 60;
            temp += 9;
        } else {
            pointCount -= 120;
            temp = pointCount / 60;
            temp += 13;
        }
        String hours = Integer.toString(temp);
        String mins = Integer.toString(pointCount % 60);
        if (hours.length() < 2) {
            hours = "0" + hours;
        }
        if (mins.length() < 2) {
            mins = "0" + mins;
        }
        return hours + ":" + mins;
    }

    /**
     * 将numberValue相对comparedValue的百分比转换成字符串,小数位数为2
     *
     */
    public static String formatPercent(int numberValue, int comparedValue, boolean isPositive) {
        if(comparedValue != 0) {
            // The long product keeps the multiplication from overflowing int, and the result is in
            // hundredths of a percent. For example, 123 against 1000 gives 1230, shown as
            // "12.30%", or "+12.30%" when isPositive is set.
            numberValue = (int)(numberValue * 10000L / comparedValue);
            String percent = formatDecimal(numberValue, 2);
            if(numberValue > 0 && isPositive) {
                percent = "+" + percent;
            }
            return percent + "%";
        } else {
            // A zero base cannot be divided by, so the "--%" placeholder is returned.
            return "--%";
        }
    }

    /**
     * 将以万为单位的数值转成带单位的字符串 例如:12345 -> 1.23亿
     *
     * @param temp
     *            --需要转化的值
     * @return String 返回转化后的值
     */
    public static String formatAmount(long temp) {
        StringBuffer faceValue = new StringBuffer();

        // Below 10000 the value stays in 万 with no rounding; for example, 9876 gives "9876万".
        // Negative values land here too.
        if (temp < 10000) {
            faceValue.append(Long.toString(temp) + "\u4e07");
            return faceValue.toString();
        }
        if (temp >= 10000 && temp < 10000000) {
            // Adding half the divisor rounds to nearest: 12345 gives (12345 + 50) / 100 = 123,
            // shown as "1.23亿".
            String y = formatDecimal((temp + 50) / 100, 2) + "\u4ebf";
            return y;
        }
        if (temp >= 10000000 && temp < 100000000) {
            // For example, 12345678 gives (12345678 + 500) / 1000 = 12346, shown as "1234.6亿".
            String y = formatDecimal((temp + 500) / 1000, 1) + "\u4ebf";
            return y;
        }
        // From 100000000 upward the value becomes whole 亿, and formatWithUnit keeps it within six
        // characters; for example, 123456789 gives 12346, shown as "12346亿".
        String y = formatWithUnit((temp + 5000) / 10000, 6) + "\u4ebf";
        return y;
    }

    /**
     * 将numbervalue转换成字符串,formatLen表示要保留的小数位数 如:formatDecimal(1234,2)--》"12.34"
     * formatDecimal(-1234,2)-->-12.34
     *
     */
    public static String formatDecimal(long numberValue, int formatLen) {
        boolean isNegative = false;

        if(numberValue < 0) {
            isNegative = true;
        }

        // The sign is recorded first, and the digits are then formatted as a positive number.
        numberValue = Math.abs(numberValue);

        // A negative place count yields an empty string; zero places gives the bare integer.
        if(formatLen < 0) {
            return "";
        }

        StringBuffer valueString = new StringBuffer();
        valueString.append(Long.toString(numberValue));

        if(formatLen > 0) {
            // Pads with leading zeros so at least one digit sits before the point: 5 with two
            // places becomes "005" and then "0.05".
            while(valueString.length() <= formatLen) {
                valueString.insert(0, "0");
            }

            valueString.insert(valueString.length() - formatLen, ".");
        }
        if(isNegative) {
            valueString.insert(0, "-");
        }

        return valueString.toString();
    }


    /**
     * 绘制虚线
     *
     */
    public static void drawDashedLine(Canvas gc, int x0, int y0, int x1, int y1, Paint paint) {
        // setFlags replaces all of the paint's flags with anti-aliasing alone. The stroke style,
        // width and dash effect stay on the paint after the call.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        Path path = new Path();
        path.moveTo(x0, y0);
        path.lineTo(x1, y1);
        PathEffect effects = new PathEffect();
        // One-pixel on and off dashes with a one-pixel phase.
        effects = new DashPathEffect(new float[] { 1, 1, 1, 1 }, 1);
        path.computeBounds(new RectF(), false);
        paint.setPathEffect(effects);
        gc.drawPath(path, paint);
    }

    public static void drawText(Canvas gc, int fontsize, String str, int x0, int y0, int align, Paint paint) {
        // Empty text draws nothing. Font size 0 uses the default style, and any value outside 0 to
        // 4 leaves the paint's font as it is.
        if (str.length() <= 0) return;

        int fontFamily = 0;
        if(paint.getTypeface() == Typeface.defaultFromStyle(Typeface.NORMAL))
            fontFamily = 0;
        else if(paint.getTypeface() == Typeface.defaultFromStyle(Typeface.BOLD))
            fontFamily = 1;
        else if(paint.getTypeface() == Typeface.defaultFromStyle(Typeface.ITALIC))
            fontFamily = 2;
        TextStyle textStyle = null;
        if (fontsize == 0) textStyle = TextStyle.getDefault();
        if (fontsize == 1) textStyle =  TextStyle.of(fontFamily, 8);
        else if (fontsize == 2) textStyle =  TextStyle.of(fontFamily, 12);
        else if (fontsize == 3) textStyle =  TextStyle.of(fontFamily, 16);
        else if (fontsize == 4) textStyle =  TextStyle.of(fontFamily, 20);

        paint.setAntiAlias(true);
        if(textStyle != null){
            applyFont(paint, textStyle);
        }

        // Only the listed align codes change the paint's alignment; any other code keeps whatever
        // alignment the paint already had.
        if (4 == align || 20 == align || 36 == align) {

            paint.setTextAlign(Paint.Align.LEFT);
        } else if (1 == align || 17 == align) {

            paint.setTextAlign(Paint.Align.CENTER);
        } else if (8 == align || 24 == align || 40 == align) {

            paint.setTextAlign(Paint.Align.RIGHT);
        }
        gc.drawText(str, x0, y0, paint);
        // Anti-aliasing is switched off after drawing, whatever its state was before the call.
        paint.setAntiAlias(false);
    }

    private static void applyFont(Paint paint, TextStyle textStyle) {

        paint.setTypeface(textStyle.getTypeface());
        paint.setTextSize(textStyle.getSize());

        // 计算行间距
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Stores the line height, bottom minus top of the font metrics, back on the style, so
        // applying a style also updates its spacing.
        textStyle.setSpacing((int) (fm.bottom - fm.top));
    }

    /**
     * Same level-to-size table as the measuring and drawing methods, except that unknown levels
     * give 12 here.
     */
    public static int fontSizeForLevel(int fontLevel) {
        int result;
        switch (fontLevel) {
        case 1:
            result = 8;
            break;
        case 2:
            result = 12;
            break;
        case 3:
            result = 16;
            break;
        case 4:
            result = 20;
            break;
        default:
            result = 12;
        }
        return result;
    }

    /**
     * 将数值压缩到formatLen位以内 例如:formatWithUnit(1234567,6) -> 1234/3 返回转化后的值
     *
     */
    public static String formatWithUnit(long temp, int formatLen) {
        boolean negative = false;
        if (temp < 0) {
            // A minus sign takes one character of the width, so the digit budget drops by one for
            // negative values.
            formatLen--;
            temp = -temp;
            negative = true;
        }
        StringBuffer faceValue = new StringBuffer();
        faceValue.append(Long.toString(temp));
        int length = faceValue.length();
        String s = "";

        // Values that already fit are returned unchanged.
        if (length <= formatLen) {
            if (negative) {
                faceValue.insert(0, "-");
            }
            s = faceValue.toString();
            return s;
        }
        boolean plusSign = false;
        // Widths under 3 give the first digit followed by formatLen plus signs; for example, 12345
        // at width 2 gives "1++".
        if (formatLen < 3) {
            plusSign = true;
        } else {
            if (formatLen == 3) {
                // For example, 12345 at width 3 drops four digits and gives "1/4".
                if (length - (formatLen - 2) < 10)
                    plusSign = false;
                else
                    plusSign = true;
            } else if (formatLen == 4) {
                if (length - (formatLen - 3) < 100)
                    plusSign = false;
                else
                    plusSign = true;
            }
        }
        if (!plusSign) {
            // Keeps the leading digits and appends "/" with the count of digits dropped: 1234567
            // at width 6 keeps four digits, giving "1234/3". When that count reaches 10, one more
            // digit is dropped to make room for the two-digit count.
            int digits = length - (formatLen - 2);
            if (digits >= 10)
                digits = length - (formatLen - 3);
            faceValue.delete(length - digits, length);
            faceValue.append("/");
            faceValue.append(Integer.toString(digits));
            if (negative) {
                faceValue.insert(0, "-");
            }
            s = faceValue.toString();
        } else {
            faceValue.delete(1, length);
            for (int i = 0; i < formatLen; i++) {
                faceValue.append('+');
            }
            if (negative) {
                faceValue.insert(0, "-");
            }
            s = faceValue.toString();
        }

        return s;
    }

    /**
     * 将数值转成带单位的字符串 例如:123456 -> 12.35万 返回转化后的值
     *
     */
    public static String formatLargeAmount(long temp, int decimals) {
        StringBuffer faceValue = new StringBuffer();

        // Below 100000 the number is shown as it is.
        if (temp < 100000) {
            faceValue.append(Long.toString(temp));
            return faceValue.toString();
        }
        if (temp >= 100000 && temp < 100000000) {
            // For example, 123456 gives (123456 + 50) / 100 = 1235, shown as "12.35万".
            String y = formatDecimal((temp + 50) / 100, 2) + "\u4e07";
            return y;
        }
        if (temp >= 100000000 && temp < 1000000000) {
            String y = formatDecimal((temp + 500) / 1000, 1) + "\u4e07";
            return y;
        }
        if (temp >= 1000000000 && temp < 1000000000000l) {
            // For example, 1234567890 gives (1234567890 + 500000) / 1000000 = 1235, shown as
            // "12.35亿".
            String y = formatDecimal((temp + 500000) / 1000000, 2) + "\u4ebf";
            return y;
        }
        if (temp >= 1000000000000l && temp < 10000000000000l) {
            String y = formatDecimal((temp + 5000000) / 10000000, 1) + "\u4ebf";
            return y;
        }
        // From 10000000000000 upward the value becomes whole 亿, and decimals is passed to
        // formatWithUnit as the maximum width.
        String y = formatWithUnit((temp + 50000000) / 100000000, decimals) + "\u4ebf";
        return y;
    }
}
