/*
 * Default over-scroll callback for ScrollOverListViewForNewFoundation, in use until
 * setOverScrollHandler replaces it.
 */
package norvevia.myview.pullrefresh;

import android.view.MotionEvent;

/**
 * Define a no OverScrollCallback which does nothing when user over scrolls.
 *
 */
final class NoOpOverScrollCallback implements OverScrollCallback {
    /**
     * View
     */
    private ScrollOverListViewForNewFoundation listView;

    /**
     * Constructor
     * @param listView listview
     */
    NoOpOverScrollCallback(ScrollOverListViewForNewFoundation listView) {
        this.listView = listView;
    }

    @Override
	public final boolean onListViewBottomAndPullUp() {
		// Every hook returns false, so no down, move or up is consumed and each one goes on to
		// normal ListView handling; no pull-down or load-more is ever claimed.
		return false;
	}

	@Override
	public final boolean onListViewTopAndPullDown(int diff) {
		return false;
	}

	@Override
	public final boolean onTouchDown(MotionEvent event) {
		return false;
	}

	@Override
	public final boolean onTouchMove(MotionEvent event, int diff) {
		return false;
	}

	@Override
	public final boolean onTouchUp() {
		return false;
	}
}
