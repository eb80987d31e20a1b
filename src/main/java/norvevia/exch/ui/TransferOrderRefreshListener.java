/*
 * On a pull-to-refresh gesture, asks the transfer order list activity to request its data again,
 * passing its pullDownView.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnRefreshListener;

final class TransferOrderRefreshListener implements OnRefreshListener {
	private TransferOrderListActiv activity;

	TransferOrderRefreshListener(TransferOrderListActiv activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.requestData(activity.pullDownView);
	}
}
