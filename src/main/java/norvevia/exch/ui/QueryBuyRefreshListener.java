/*
 * Pull-to-refresh callback that reloads MT_QueryActiv's today entrust list into todayPullView.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnRefreshListener;

final class QueryBuyRefreshListener implements OnRefreshListener {

	QueryBuyRefreshListener(MT_QueryActiv activity){
		this.activity = activity;
	}
	
	@Override
	public final void onRefresh() {

		//今日委托
		activity.requestTodayEntrust(activity.todayPullView);
	}

	private MT_QueryActiv activity;
}
