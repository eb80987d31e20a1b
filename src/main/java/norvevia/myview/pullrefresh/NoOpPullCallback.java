/*
 * Default touch interceptor for ScrollOverListView, in use until setOverScrollHandler replaces it.
 */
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
    

	@Override
	public final boolean onTouchDown(MotionEvent event) {
		// Every hook returns false, so ScrollOverListView consumes no event for this interceptor,
		// ListView scrolls as usual and edge pulls are declined.
		return false;
	}

	@Override
	public final boolean onTouchMove(MotionEvent event, int diff) {
		return false;
	}

	@Override
	public final boolean onListViewTopAndPullDown(int diff) {
		return false;
	}

	@Override
	public final boolean onListViewBottomAndPullUp() {
		return false;
	}

	@Override
	public final boolean onTouchUp() {
		return false;
	}
}
