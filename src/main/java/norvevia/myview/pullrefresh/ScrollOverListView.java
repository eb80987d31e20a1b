/*
 * ListView that screens each touch before normal scrolling and hands edge pulls to a
 * TouchInterceptor. On down it stores the Y and the last visible position, and up is forwarded.
 * Each move is offered to onTouchMove, then to a downward pull at the top, then to an upward pull
 * at the bottom. A true result consumes the move; otherwise ListView handles it. setAdapter
 * reports zero-item adapters to the empty listener.
 */
package norvevia.myview.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ScrollOverListView is a listview which has the capabilities of refresh and load more.
 */
public class ScrollOverListView extends ListView {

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
	 * Called by setAdapter for zero-item adapters; when it is null, the check is skipped.
	 */
	private OnEmptyDataListener emptyListener;

    /**
     * Constructor
     * @param context context
     * @param attrs attrs
     */
    public ScrollOverListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        resetState();
    }

    /**
     * Constructor
     * @param context context
     * @param attrs attrs
     * @param defStyle int
     */
    public ScrollOverListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        resetState();
    }
    
    public ScrollOverListView(Context context, OnEmptyDataListener listener) {
        super(context);
        emptyListener = listener;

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
     * Excludes the last item (the footer) from the bottom check.
     * Note that you must set a adapter before calling this method.
     */
    public final void setBottomPosition() {
        // Precondition: an adapter must be set, otherwise this throws.
        if (getAdapter() == null) {
            throw new NullPointerException("You must set adapter before setBottonPosition!");
        }
        // Lowers itemCount in onTouchEvent by one, so the bottom test allows for a footer row.
        bottomOffset = 1;
    }
    

    public final void setEmptyListener(OnEmptyDataListener listener) {
    	this.emptyListener = listener;
    }
    

    /**
     * Declines every hook until setOverScrollHandler replaces it.
     */
    private TouchInterceptor overScrollHandler = new NoOpPullCallback(this);

    /**
     * Registered a OverScrollCallBack listener.
     * @param callback OverScrollCallBack
     */
    public final void setOverScrollHandler(TouchInterceptor callback) {
        this.overScrollHandler = callback;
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
            // The pull-up test needs the last row to have been visible already at down, so a
            // gesture that merely scrolls to the bottom does not trigger it.
            downLastPosition = getLastVisiblePosition();

        	lastY = actionY;
        	overScrollHandler.onTouchDown(event);
        	break;
        case MotionEvent.ACTION_UP:
        	overScrollHandler.onTouchUp();
        	break;
        case MotionEvent.ACTION_MOVE:

                childCount = getChildCount();
                
                // With no children there are no rows to measure, so ListView handles the move.
                if (childCount == 0) {
                    return super.onTouchEvent(event);
                }

                itemCount = getAdapter().getCount() - bottomOffset;

                // sign decides scroll is upward or downward.
                diff = actionY - lastY;
                listTop = getChildAt(0).getTop();
                firstVisibleItem = getFirstVisiblePosition();
                listBottom = getChildAt(childCount - 1).getBottom();
                int listPaddingTop = getListPaddingTop();
                int pos = getHeight() - getPaddingBottom();
                
                // onTouchMove goes first; a true result consumes the move and skips both edge
                // tests and ListView scrolling.
                if (overScrollHandler.onTouchMove(event, diff)) {
                	lastY = actionY;
                	return ret;
                }
                
                // Top pull: the first row is index 0, its top is not below the padding, and the
                // finger moves down.
                if ((firstVisibleItem <= topThreshold) && (listTop >= listPaddingTop)
    					&& (diff > 0)
    					&& (overScrollHandler.onListViewTopAndPullDown(diff))) {
    		
                	lastY = actionY;
                	return ret;
    			}

    			// Bottom pull example with 21 rows and bottomOffset 1: itemCount is 20, and 8
    			// children from row 13 give 21. The last child must also end within the bottom
    			// padding, the finger must move up, and row 20 must have been visible at down.
    			if (((childCount + firstVisibleItem) >= itemCount)
    					&& (listBottom <= pos) && (diff < 0)
    					&& (downLastPosition + 1 == getAdapter().getCount())
    					&& overScrollHandler.onListViewBottomAndPullUp()) {
    				lastY = actionY;
    				return ret;
    			}
                
        default:
        }

        // Also updated on unclaimed events, so the next diff is the change since this event.
        lastY = actionY;

        ret = super.onTouchEvent(event);

        return ret;
    }

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);

		if (this.emptyListener == null)	{
			return;
		}
		// With a listener set, a null adapter would throw here.
		int count = adapter.getCount();
		if ( count <= 0) {
			emptyListener.onEmptyData();
			return;
		}
	}
}
