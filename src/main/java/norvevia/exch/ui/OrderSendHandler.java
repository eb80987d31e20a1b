package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

/**
 * On message code 100, runs the order screen's four setup steps in order; other codes are ignored.
 */
final class OrderSendHandler extends Handler {
	private MT_OrderSendActiv activity;

	OrderSendHandler(MT_OrderSendActiv acti) {
		activity = acti;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			MT_OrderSendActiv.setupPager(activity);
			MT_OrderSendActiv.loadAccountList(activity);
			MT_OrderSendActiv.initBuyPage(activity);
			MT_OrderSendActiv.initSellPage(activity);
			break;
		}
	}
}
