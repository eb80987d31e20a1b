/*
 * Pull-to-refresh callback that reloads MT_QueryActiv's knockdown history into knockdownPullView,
 * the same request QueryHandler sends for code 300.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnRefreshListener;

final class QueryCloseRefreshListener implements OnRefreshListener {

	QueryCloseRefreshListener(MT_QueryActiv activity){
		this.activity = activity;
	}
	
	@Override
	public final void onRefresh() {
		
		activity.requestKnockdownHistory(activity.knockdownPullView);
	
	}

	private MT_QueryActiv activity;
}
