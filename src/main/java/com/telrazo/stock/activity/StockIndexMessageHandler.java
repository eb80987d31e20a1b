package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;

import com.telrazo.protocol.QaApiClient;

/**
 * Hot indexes: shows the adviser answers once they are loaded (264).
 */
final class StockIndexMessageHandler extends Handler {

	private StockIndex index;

	StockIndexMessageHandler(StockIndex index) {
		this.index = index;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 264:
				if (MyApp.userSession.ackStatus != 1) {
					index.dismissProgress();
					if (index.windowFocused) {
						index.showInfoDialog(index, QaApiClient.getErrorMessage(MyApp.userSession.errorCode));
					}
				} else {
					index.showReplies();
					index.dismissProgress();
				}
				break;
			default:
				break;
		}
	}
}
