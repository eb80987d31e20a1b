package norvevia.myview.pullrefresh;

/**
 * The owner implements this; finishRefresh reports the refresh as done.
 */
public interface OnRefreshListener{
	/**
	 * lazy load data
	 */
	void onRefresh();
}
