/*
 * Any message, whatever its contents, starts a max-quantity query for the active page. It queries
 * buy when pageTag equals "newBuy" ignoring case, and sell otherwise.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class EntrustRefreshHandler extends Handler {
	private EntrustActiv activity;

	EntrustRefreshHandler(EntrustActiv activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if ("newBuy".equalsIgnoreCase(activity.pageTag)) {
			activity.queryBuyMaxCount();
		} else {
			activity.querySellMaxCount();
		}
	}
}
