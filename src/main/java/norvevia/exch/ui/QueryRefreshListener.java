/*
 * Pull-to-refresh callback that reruns the entrust query on QueryActiv, passing its
 * entrustPullView as the view for the request.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnRefreshListener;

final class QueryRefreshListener implements OnRefreshListener {
	QueryRefreshListener(QueryActiv activity) {
		this.activity = activity;
	}

	public final void onRefresh() {
		this.activity.queryEntrust(this.activity.entrustPullView);
	}
	private QueryActiv activity;
}
