package norvevia.myview.pullrefresh;

/**
 * Define a RefreshCallback which does nothing.
 *
 */
final class NoOpLoadMoreListener implements RefreshCallback {
    /**
     * View
     */
    private RefershMoreView refreshView;

    /**
     * Constructor
     * @param view refresh view
     */
    NoOpLoadMoreListener(RefershMoreView view) {
        this.refreshView = view;
    }

	/**
	 * Left empty on purpose: load-more triggers then have no effect.
	 */
	@Override
	public final void onRefresh() {
		
	}
}
