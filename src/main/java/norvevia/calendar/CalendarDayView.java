/*
 * Draws one cell of a month grid and reports when the user picks it. A parent fills the cell with
 * setDate and registers a DayPickListener with setListener. Releasing a touch, or pressing the
 * center or Enter key, passes this view to the listener's onDaySelected, and getDate rebuilds a
 * Calendar from the stored fields. onDraw chooses the background and text colors from the
 * selected, focused or pressed, in-month, marked and highlighted flags, then centers the day
 * number. setSelected, focus changes and touch events call invalidate so the new state is redrawn.
 */
package norvevia.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.norvevia.account.DisplayColors;

import java.util.Calendar;

/**
 * CalendarDayView implements a View that represents a single day.
 * It draws the day number and handles touch-events and key-events
 * to report the selection of the day.
 */
public final class CalendarDayView extends View {
    // duration (in milliseconds) for touch animations.
    private static int ANIMATION_DURATION = 100;

    // instance variables
    private int year;
    /**
     * Zero-based month, as Calendar.MONTH uses it, because getDate passes it straight to
     * Calendar.set.
     */
    private int month;
    private int day;
    private int dayOfWeek;
    private DayPickListener listener;
    /**
     * One Paint serves both the background and the text, so onDraw resets the shader and the text
     * attributes between the two steps to keep background settings out of the label.
     */
    private Paint paint;
    /**
     * Reused on every draw and recomputed from the current size, so onDraw allocates no rectangle.
     */
    private RectF bounds;
    private String label;
    private boolean selected;
    /**
     * True only when the day's month equals the month on display; onDraw paints such days' text
     * light gray whatever the other flags are.
     */
    private boolean inMonth;
    private boolean highlighted;
    private boolean marked;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; onDraw treats it the same as
     * keyboard focus.
     */
    private boolean pressed;
    /**
     * Today packed as one integer: the year's digits followed by the two-digit month and two-digit
     * day.
     */
    private int todayKey;

    /**
     * The date fields stay zero until setDate is called; the size is fixed through
     * LinearLayout.LayoutParams.
     */
    public CalendarDayView(Context context, int width, int height) {
        super(context);

        // initialize the instance variables
        this.year = 0;
        this.month = 0;
        this.day = 0;
        this.dayOfWeek = 0;
        this.listener = null;
        this.paint = new Paint();
        this.bounds = new RectF();
        this.label = "";
        this.selected = false;
        this.inMonth = false;
        this.highlighted = false;
        this.marked = false;
        this.pressed = false;

        // get current date
        Calendar todayCal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the third month with day 5 appends 02 and then 05 after
        // the year.
        int month = todayCal.get(Calendar.MONTH);
        // Pads to two digits so the packed key keeps a fixed width, e.g. 3 becomes "03".
        String monthStr = month < 10 ? "" + "0" + month : "" + month;
        int day = todayCal.get(Calendar.DAY_OF_MONTH);
        String dayStr = day < 10 ? "" + "0" + day : "" + day;
        String dateStr = "" + todayCal.get(Calendar.YEAR) + monthStr + dayStr;
        this.todayKey = Integer.parseInt(dateStr);

        setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    /**
     * ascent is negative, so negating it and adding descent gives the full glyph height at the
     * current text size; it must run after setTextSize to match the drawn label.
     */
    private int textHeight() {
        return (int) (-paint.ascent() + paint.descent());
    }

    /**
     * Without a listener, a selection is silently ignored.
     */
    private void notifyListener() {
        if (this.listener != null) {
            this.listener.onDaySelected(this);
        }
    }

    /**
     * clear() runs first so the hour, minute and second fields are zero and not the current time,
     * giving midnight of the stored date.
     */
    public final Calendar getDate() {
        Calendar result = Calendar.getInstance();
        result.clear();
        result.set(Calendar.YEAR, this.year);
        result.set(Calendar.MONTH, this.month);
        result.set(Calendar.DAY_OF_MONTH, this.day);
        return result;
    }

    /**
     * Does not call invalidate, so the new date appears only on the next redraw. inMonth compares
     * the month alone: month 4 with monthDisplayed 5 draws the day grayed.
     */
    public final void setDate(int year, int month, int day, boolean highlighted, boolean marked, int monthDisplayed, int dayOfWeek) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.label = Integer.toString(this.day);
        this.inMonth = this.month == monthDisplayed;
        this.highlighted = highlighted;
        this.marked = marked;
        this.dayOfWeek = dayOfWeek;
    }

    public final void setListener(DayPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // do default drawing
        super.onDraw(canvas);

        // setup
        bounds.set(0, 0, getWidth(), getHeight());
        // Leaves a one-pixel margin on every side, so neighbouring cells show a gap between them.
        bounds.inset(1, 1);

        // determine state
        boolean focused = isFocused() || this.pressed;
        LinearGradient gradient = null;

        // draw background
        if (this.selected || focused) {
            // Both gradients use the same start and end color, so each fills solid. selected is
            // tested second, so its dark gray wins when the cell is also focused.
            if (focused) gradient = new LinearGradient(this.bounds.left, 0, this.bounds.right, 0, 0xFFFFFFFF, 0xFFFFFFFF, Shader.TileMode.CLAMP);
            if (this.selected) gradient = new LinearGradient(this.bounds.left, 0, this.bounds.right, 0, 0xFF6C6C6C, 0xFF6C6C6C, Shader.TileMode.CLAMP);
            if (gradient != null) {
                this.paint.setShader(gradient);
                canvas.drawRect(this.bounds, this.paint);
            }
            // The shader is cleared because a set shader overrides the color set by later setColor
            // calls.
            this.paint.setShader(null);
        } else {
            this.paint.setColor(DisplayColors.pickBackgroundColor(this.marked, this.highlighted));
            if (!this.inMonth) paint.setAlpha(255);
            canvas.drawRect(this.bounds, this.paint);
        }

        // setup default attributes
        this.paint.setTypeface(null);
        this.paint.setAntiAlias(true);
        this.paint.setShader(null);
        this.paint.setFakeBoldText(true);
        this.paint.setTextSize(22.0f);
        this.paint.setUnderlineText(false);

        // position of the centered day number
        int x = ((int) this.bounds.right - (int) this.paint.measureText(this.label)) - (((int) this.bounds.width() >> 1) - ((int) this.paint.measureText(this.label) >> 1));
        // Places the baseline so the text box is centered vertically. With bottom 49, height 48,
        // ascent -20 and descent 6 (height 26): 49+20-26-(24-13) = 32, so the box runs 12 to 38
        // around the center at 25.
        int y = ((int) this.bounds.bottom + (int) (-this.paint.ascent()) - this.textHeight()) - (((int) this.bounds.height() >> 1) - (this.textHeight() >> 1));

        // draw text
        if (this.selected || focused) {
            // Here the focus color is applied second, so it wins over the selected white, the
            // opposite of the background order.
            if (this.selected) this.paint.setColor(0xFFFFFFFF);
            if (focused) this.paint.setColor(0xFF4A566B);
        } else {
            this.paint.setColor(DisplayColors.pickTextColor(this.highlighted));
        }
        if (!this.inMonth) {
            this.paint.setAlpha(255);
            this.paint.setColor(0xFFC4C4C4);
        }
        canvas.drawText(this.label, x, y + 0, this.paint);

        // restore the underline
        this.paint.setUnderlineText(false);
    }

    @Override
    protected final void onFocusChanged(boolean focused, int direction, Rect previous) {
        super.onFocusChanged(focused, direction, previous);
        // Redraws because focus changes the background and text colors.
        invalidate();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener fires on key down; onKeyUp only passes the event through.
        boolean result = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) notifyListener();
        return result;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = super.onKeyUp(keyCode, event);
        return result;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        // touch started
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning true on DOWN lets the view keep receiving the UP or CANCEL events of the
            // same gesture.
            result = true;
            this.pressed = true;
            invalidate();
            // Fades the cell from half to full opacity over ANIMATION_DURATION milliseconds as
            // press feedback.
            AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
            animation.setDuration(ANIMATION_DURATION);
            animation.startNow();
            startAnimation(animation);
        }

        // touch cancelled
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            result = true;
            this.pressed = false;
            invalidate();
        }

        // touch released
        if (event.getAction() == MotionEvent.ACTION_UP) {
            result = true;
            this.pressed = false;
            // The listener is notified on any ACTION_UP, with no check that the touch ended inside
            // the view.
            notifyListener();
            invalidate();
        }

        // Other actions, such as ACTION_MOVE, return false.
        return result;
    }

    @Override
    public final void setSelected(boolean selected) {
        // Redraws only on a real change; super.setSelected is not called, so View's own selected
        // state stays unchanged.
        if (this.selected != selected) {
            this.selected = selected;
            invalidate();
        }
    }
}
