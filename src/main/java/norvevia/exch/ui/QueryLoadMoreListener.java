/*
 * Load-more callback that reruns the deal query on QueryActiv, passing its dealPullView as the
 * view for the request.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnRefreshListener;

final class QueryLoadMoreListener implements OnRefreshListener {
	QueryLoadMoreListener(QueryActiv activity) {
		this.activity = activity;
	}

	public final void onRefresh() {
		this.activity.queryDeal(this.activity.dealPullView);
	}
	private QueryActiv activity;
}
