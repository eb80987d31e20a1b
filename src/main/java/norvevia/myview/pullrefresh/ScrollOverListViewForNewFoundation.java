/*
 * ListView that screens each touch before normal scrolling and hands edge pulls to an
 * OverScrollCallback. On down it stores the Y and the last visible position, and up is forwarded.
 * Each move is offered to onTouchMove, then to a downward pull at the top, then to an upward pull
 * when the last row is visible and was visible at down. A true result consumes the move; otherwise
 * ListView scrolls.
 */
package norvevia.myview.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ScrollOverListViewForNewFoundation is a listview which has the capabilities of refresh and load more.
 */
public class ScrollOverListViewForNewFoundation extends ListView {

	/**
	 * int topThreshold.
	 */
	private int topThreshold;
	/**
	 * int bottomOffset.
	 */
	private int bottomOffset;
	/**
	 * int lastY.
	 */
	private int lastY;
	/**
	 * int downLastPosition
	 */
	private int downLastPosition;

    /**
     * Constructor
     *
     * @param context context
     * @param attrs   attrs
     */
    public ScrollOverListViewForNewFoundation(Context context, AttributeSet attrs) {
        super(context, attrs);

        resetState();
    }

    /**
     * Constructor
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle int
     */
    public ScrollOverListViewForNewFoundation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        resetState();
    }

    /**
     * resetState
     *
     */
    private void resetState() {
    	topThreshold = 0;
    	bottomOffset = 0;
    }

    /**
     * Declines every hook until setOverScrollHandler replaces it.
     */
    private OverScrollCallback overScrollHandler = new NoOpOverScrollCallback(this);

    /**
     * Registered a OverScrollCallBack listener.
     * @param callback OverScrollCallBack
     */
    @SuppressWarnings("UnusedDeclaration")
    public final void setOverScrollHandler(OverScrollCallback callback) {
        this.overScrollHandler = callback;
    }

    /**
     * Read only by setAdapter, which checks it for null.
     */
    private PullDownListener scrollListener;
    public final void setScrollListener(PullDownListener listener)	{
    	this.scrollListener = listener;
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		int action = event.getAction();
		int actionY = (int) event.getRawY();

        int firstVisibleItem;
        int childCount;
        int listBottom;
        int listTop;
        int itemCount;
        int diff;

        switch (action)	{
        case MotionEvent.ACTION_DOWN:
            // Stored so the pull-up test passes only when the last row was already visible at
            // down.
            downLastPosition = getLastVisiblePosition();

        	lastY = actionY;
        	overScrollHandler.onTouchDown(event);
        	break;
        case MotionEvent.ACTION_UP:
        	overScrollHandler.onTouchUp();
        	break;
        case MotionEvent.ACTION_MOVE:

                childCount = getChildCount();

                // No children means nothing to measure, so ListView handles the move.
                if (childCount == 0) {
                    return super.onTouchEvent(event);
                }

                // bottomOffset is set only by resetState, to 0, so itemCount is the full adapter
                // count.
                itemCount = getAdapter().getCount() - bottomOffset;

                // sign decides scroll is upward or downward.
                diff = actionY - lastY;
                listTop = getChildAt(0).getTop();
                firstVisibleItem = getFirstVisiblePosition();
                listBottom = getChildAt(childCount - 1).getBottom();
                int listPaddingTop = getListPaddingTop();
                int pos = getHeight() - getPaddingBottom();

                // A true result consumes the move and skips the edge tests.
                if (overScrollHandler.onTouchMove(event, diff)) {
                	lastY = actionY;
                	return ret;
                }

                // Top pull: the first row is index 0 (topThreshold), its top is not below the
                // padding, and diff is positive; for example, a finger moving from Y 300 to 312
                // gives 12.
                if ((firstVisibleItem <= topThreshold) && (listTop >= listPaddingTop)
    					&& (diff > 0)
    					&& (overScrollHandler.onListViewTopAndPullDown(diff))) {

                	lastY = actionY;
                	return ret;
    			}

    			// Bottom pull example: with 20 rows, 8 children from row 12 give 20. The last
    			// child must end within the bottom padding, the finger must move up, and
    			// downLastPosition must be 19.
    			if (((childCount + firstVisibleItem) >= itemCount)
    					&& (listBottom <= pos) && (diff < 0)
    					&& (downLastPosition + 1 == getAdapter().getCount())
    					&& overScrollHandler.onListViewBottomAndPullUp()) {
    				lastY = actionY;
    				return ret;
    			}

        default:
        }

        // Reached for down, up and unclaimed moves, so the next diff starts from this event.
        lastY = actionY;

        ret = super.onTouchEvent(event);

        return ret;
    }

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);

		// With a listener set, the adapter must be non-null, since its count is read.
		if (null == this.scrollListener)	{
			return;
		}
		int count = adapter.getCount();
		if (count - 1 <= 0)	{
			return;
		}
	}
}
