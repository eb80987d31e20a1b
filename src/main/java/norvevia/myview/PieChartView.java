/*
 * Paints a pie of ten coloured sectors, each drawn from the centre, inside a bounding rectangle
 * sized once from the screen width in AppSettings. onDraw walks colors and angles in parallel,
 * starting each sector where the previous one ended.
 */
package norvevia.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.norvevia.account.AppSettings;

public final class PieChartView extends View {
    private Paint paint;

    /**
     * size variables
     */
    private int rectLeft;
    private int rectTop;
    private int rectRight;
    private int rectBottom;

    /**
     * rectangle that bounds the arcs
     */
    private RectF bounds;
    private int startAngle = 0;
    private int sweepAngle = 0;
    /**
     * colors and angles must each hold at least ten entries, since onDraw reads indexes 0 to 9;
     * angles are in degrees.
     */
    private int[] colors;
    private int[] angles;

    public PieChartView(final Context context, final int[] colors,
                        final int[] angles) {
        super(context);
        this.colors = colors;
        this.angles = angles;
        paint = new Paint();

        // all size variabled defined relative to global networkTimeout
        int sizeWidth = (AppSettings.getInstance().screenWidth - 10)
                / 3 * 2;
        // With screenWidth 490, sizeWidth = 480 / 3 * 2 = 320, giving bounds left 32, top 64,
        // right 288 and bottom 320, a 256 by 256 square.
        rectLeft = sizeWidth / 10;
        rectTop = sizeWidth / 10 * 2;
        rectRight = sizeWidth / 10 * 9;
        rectBottom = sizeWidth;

        // create the rectangle bounds
        bounds = new RectF(rectLeft, rectTop, rectRight, rectBottom);

        // set paint properties
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Angles restart at 0 on every draw, so the first sector always begins at the right-hand side
     * and the sectors follow clockwise.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        // reset angles
        startAngle = 0;
        sweepAngle = 0;

        for (int i = 0; i < 10; i++) {
            int color = colors[i];
            sweepAngle = angles[i];
            paint.setAntiAlias(true);
            paintSector(paint, bounds, startAngle, sweepAngle, color,
                    Paint.Style.FILL, canvas);
            startAngle += sweepAngle;
        }

        super.onDraw(canvas);
    }

    private void paintSector(final Paint paint, final RectF bounds,
                             final int startAngle, final int sweepAngle, final int color,
                             final Paint.Style style, final Canvas canvas) {
        paint.setColor(color);
        canvas.drawArc(bounds, startAngle, sweepAngle, true, paint);
    }
}
