package norvevia.myview.pullrefresh;

import android.view.MotionEvent;

/**
 * Define a TouchInterceptor which does nothing when user over scrolls.
 *
 */
final class NoOpPullCallback implements TouchInterceptor {
    /**
     * View
     */
    private ScrollOverListView listView;

    /**
     * Constructor
     * @param listView listview
     */
    NoOpPullCallback(ScrollOverListView listView) {
        this.listView = listView;
    }
    

	/**
	 * Every method returns false, so the list behaves as a plain ListView until
	 * setOverScrollHandler is called.
	 */
	@Override
	public final boolean interceptTouch(MotionEvent event) {
		return false;
	}

	@Override
	public final boolean interceptTouchAt(MotionEvent event, int diff) {
		return false;
	}

	@Override
	public final boolean canScroll(int diff) {
		return false;
	}

	@Override
	public final boolean isAtTop() {
		return false;
	}

	@Override
	public final boolean isAtBottom() {
		return false;
	}
}
