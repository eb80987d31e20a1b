/*
 * TextView that shrinks its text size to fit whenever its size changes: first by width using the
 * measured text width, then by height using the font's line height. It never goes below 9dp in
 * pixels. Each pass starts from the last fitted size, so the text never grows back when the view
 * gets larger. After any change it posts an empty message to LayoutRequestHandler.
 */
package norvevia.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.norvevia.account.DensityConverter;

public class LthjTextView extends TextView {
    /**
     * Static, so every construction overwrites these for all instances with the 9dp and 20dp
     * values for the current density.
     */
    private static float scaledMaxSize;
    private static float scaledMinSize;
    /**
     * True only when neither width nor height changed; then no refresh message is sent.
     */
    private boolean sizeFits = false;
    private DensityConverter textScaler;
    private Paint paint;
    private float initialSize;
    private float minSize;
    /**
     * Last fitted size in px and the start of every shrinking pass, so the size only ever
     * decreases after construction.
     */
    private float fittedSize;
    /**
     * Created in the constructor, so its messages are handled on the thread that built the view.
     */
    private Handler refreshHandler = new LayoutRequestHandler(this);

    public LthjTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.textScaler = new DensityConverter(context);
        scaledMinSize = (float) this.textScaler.dipToPxFloat(9f);
        scaledMaxSize = (float) this.textScaler.dipToPxFloat(20f);
        this.paint = new Paint();
        this.paint.set(getPaint());
        this.initialSize = (float) getTextSize();
        if (this.initialSize <= scaledMinSize)
            this.initialSize = scaledMaxSize;
        this.minSize = scaledMinSize;
        this.fittedSize = (float) getTextSize();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected void onLayout(boolean changed, int left, int top , int right , int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    protected void onMeasure(int widthMeasureSpec , int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec , heightMeasureSpec);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int available = 0;
        float textSize = 0f;
        super.onSizeChanged(w, h, oldw , oldh);
        this.sizeFits = false;

        if (w == oldw && h == oldh) {
            this.sizeFits = true;
        } else {
            String text;
            float extent;
            Paint.FontMetrics metrics;
            Paint.FontMetrics resizedMetrics;
            if (w != oldw) {
                text = getText().toString();
                // A zero width skips fitting, so the size stays as last fitted.
                if (w > 0) {
                    // Usable width excludes left and right padding.
                    available = w - getPaddingLeft() - getPaddingRight();
                    extent = getPaint().measureText(text);
                    textSize = this.fittedSize;
                    // Shrink the text size step by step until the text fits the width
                    while (textSize > this.minSize) {
                        if (extent <= available) {
                            break;
                        }
                        // Overflow is truncated to whole pixels and picks the step: text 150 px
                        // wide in 100 px overflows 50, so the size drops 10, for example 40 to 30,
                        // then the text is measured again. An overflow under 1 px truncates to 0
                        // and still removes 1.
                        int overflow = (int) (extent - available);
                        if (overflow >= 30)
                            textSize -= 10f;
                        if (overflow >= 20 && overflow < 30)
                            textSize -= 7f;
                        if (overflow >= 10 && overflow < 20)
                            textSize -= 3f;
                        if (overflow >= 4 && overflow < 10)
                            textSize -= 2f;
                        if (overflow >= 0 && overflow < 4)
                            textSize -= 1f;
                        // Clamping ends the loop before setTextSize; the size is applied after the
                        // loop instead.
                        if (textSize <= this.minSize) {
                            textSize = this.minSize;
                            break;
                        }
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        extent = getPaint().measureText(text);
                    }
                    // Also covers a loop that never ran because the fitted size was already at or
                    // below the minimum, which raises a smaller starting size up to the minimum.
                    if (!(textSize > this.minSize))
                        textSize = this.minSize;
                    this.fittedSize = textSize;
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fittedSize);
                }
            }
            if (h != oldh) {
                text = getText().toString();
                if (h > 0) {
                    available = h - getPaddingTop() - getPaddingBottom();
                    textSize = this.fittedSize;
                    // The metrics reflect the size the width pass just applied, so the height pass
                    // continues from it.
                    metrics = getPaint().getFontMetrics();
                    // Ascent is negative, so descent minus ascent is the full line height, rounded
                    // up to whole pixels.
                    extent = (float) Math.ceil(metrics.descent - metrics.ascent);
                    // Shrink the text size step by step until the line height fits the height
                    while (textSize > this.minSize) {
                        if (extent <= available) {
                            break;
                        }
                        int overflow = (int) (extent - available);
                        // The same step table as the width pass, applied to height overflow.
                        if (overflow >= 30)textSize -= 10f;
                        if (overflow >= 20 && overflow < 30)textSize -= 7f;
                        if (overflow >= 10 && overflow < 20)textSize -= 3f;
                        if (overflow >= 4 && overflow < 10)textSize -= 2f;
                        if (overflow >= 0 && overflow < 4)textSize -= 1f;
                        if (textSize <= this.minSize){
                            textSize = this.minSize;
                            break;
                        }
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        resizedMetrics = getPaint().getFontMetrics();
                        extent = (float) Math.ceil(resizedMetrics.descent - resizedMetrics.ascent);
                    }
                    if (!(textSize > this.minSize)) {
                        textSize = this.minSize;
                    }
                    this.fittedSize = textSize;
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fittedSize);
                }
            }
        }

        // Sent whenever either dimension changed, even if no shrinking was needed.
        if (!this.sizeFits)
            this.refreshHandler.sendEmptyMessage(0);
    }

    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }
}
