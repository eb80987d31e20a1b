/*
 * Pull-to-refresh callback that reloads MT_QueryActiv's entrust history into historyPullView.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnRefreshListener;

final class QueryRefreshListener2 implements OnRefreshListener {

	QueryRefreshListener2(MT_QueryActiv activity){
		this.activity = activity;
	}
	
	@Override
	public final void onRefresh() {
		 
		//历史委托
		activity.requestEntrustHistory(activity.historyPullView);
	}

	private MT_QueryActiv activity;
}
