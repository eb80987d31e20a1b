/*
 * OnRefreshListener whose onRefresh does nothing, so PullDownHandler message 2 only updates the
 * header.
 */
package norvevia.myview.pullrefresh;

final class NoOpRefreshCallback implements OnRefreshListener {

	private PullDownView view;

	NoOpRefreshCallback(PullDownView view) {
		this.view = view;
	}

	@Override
	public final void onRefresh() {
	}
}
