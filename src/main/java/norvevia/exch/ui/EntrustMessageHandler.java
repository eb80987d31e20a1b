/*
 * Puts the stock code carried as a String in message.obj into the code field of the active order
 * page, then queries that stock.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class EntrustMessageHandler extends Handler {
	private EntrustActiv activity;

	EntrustMessageHandler(EntrustActiv activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// Calling equalsIgnoreCase on the literal lets a null pageTag fall through to the sell
		// branch.
		if ("newBuy".equalsIgnoreCase(activity.pageTag)) {
			activity.buyCodeEdit.setText((String) message.obj);
			activity.buyCodeEdit.clearFocus();
			activity.queryBuyStock();
		} else {
			activity.sellCodeEdit.setText((String) message.obj);
			activity.sellCodeEdit.clearFocus();
			activity.querySellStock();
		}
	}
}
