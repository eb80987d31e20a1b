/*
 * Pull-to-refresh callback that asks the guide activity to reload quotes for its thousandList each
 * time the user pulls.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnRefreshListener;

final class GuideSellRefreshListener implements OnRefreshListener {
	GuideSellRefreshListener(GuideBuyActivityNew activity) {
		this.activity = activity;
	}

	public final void onRefresh() {
		activity.requestQuotes(activity.thousandList);
	}
	private GuideBuyActivityNew activity;
}
