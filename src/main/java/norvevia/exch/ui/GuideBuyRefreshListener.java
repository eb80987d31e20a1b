/*
 * Pull-to-refresh callback that asks the guide activity to reload quotes for its tenThousandList
 * each time the user pulls.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnRefreshListener;

final class GuideBuyRefreshListener implements OnRefreshListener {
	GuideBuyRefreshListener(GuideBuyActivityNew activity) {
		this.activity = activity;
	}

	public final void onRefresh() {
		activity.requestQuotes(activity.tenThousandList);
	}
	private GuideBuyActivityNew activity;
}
