/*
 * ListView whose header holds a horizontal part, the LinearLayout found by resource id in
 * setHeaderLayout. Touch events are first offered to a GestureDetector driven by
 * HVListGestureListener; a move it consumes skips the list's own handling. getContentWidth and
 * getHorizontalScroll report that header part's usable width and current scroll offset.
 */
package norvevia.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import norvevia.skin.MainActivity;

public class HVListView extends ListView {
    private GestureDetector.OnGestureListener gestureListener = new HVListGestureListener(this);
    private GestureDetector gestureDetector;
    private LinearLayout headerLayout;
    int offset = 0;
    LinearLayout scrollView;

    /**
     * Zero means not yet computed; any other value is returned as is from then on.
     */
    private int cachedWidth;

    /**
     * Set once the detector consumes a move in the current gesture; reset on each ACTION_DOWN.
     */
    private boolean intercepted = false;

    public HVListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
    }

    public final LinearLayout getHeaderLayout() {
        return this.headerLayout;
    }

    /**
     * Must be called before getHorizontalScroll, which reads scrollView without a null check.
     */
    public final void setHeaderLayout(LinearLayout linearLayout) {
        this.headerLayout = linearLayout;
        this.scrollView = (LinearLayout) this.headerLayout.findViewById(MainActivity.getResourceId("xct_lthj_listView_scroll", "id"));
    }

    /**
     * Screen width minus the first fixed column, taken from the first row's first child, or from
     * the header's first child when there are no rows: 1080 px less 240 px caches 840. A column
     * not yet measured counts as 0, leaving the full screen width cached.
     */
    public final int getContentWidth() {
        if (this.cachedWidth == 0) {
            this.cachedWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            if (getChildAt(0) != null) {
                this.cachedWidth -= ((ViewGroup) getChildAt(0)).getChildAt(0).getMeasuredWidth();
            } else if (this.scrollView != null) {
                this.cachedWidth -= this.headerLayout.getChildAt(0).getMeasuredWidth();
            }
        }
        return this.cachedWidth;
    }

    public final int getHorizontalScroll() {
        return this.scrollView.getScrollX();
    }

    /**
     * ACTION_DOWN feeds the detector and also reaches super. A move the detector consumes returns
     * true and skips super. After that, ACTION_UP goes only to the detector, so the list never
     * sees the end of a gesture the detector took over.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled = true;
        // Pointer actions and cancel go straight to super.
        switch(motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                this.intercepted = false;
                this.gestureDetector.onTouchEvent(motionEvent);
                break;
            case MotionEvent.ACTION_UP:
                if (this.intercepted)
                    return this.gestureDetector.onTouchEvent(motionEvent);
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.gestureDetector.onTouchEvent(motionEvent)){
                    this.intercepted = true;
                    return handled;
                }
                break;
        }
        handled = super.onTouchEvent(motionEvent);
        return handled;
    }
}
