/*
 * On message code 100, builds the order screen in a fixed order (pager, stored accounts, buy page,
 * sell page), then opens the page named by the launching intent's "pageTag" extra. The "stockcode"
 * extra goes into that page's code field and is queried at once. Other message codes are ignored.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class EntrustInitHandler extends Handler {
	private EntrustActiv activity;

	EntrustInitHandler(EntrustActiv acti) {
		activity = acti;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 100) {
			EntrustActiv.setupPager(activity);
			EntrustActiv.loadStoreAccounts(activity);
			EntrustActiv.initBuyPage(activity);
			EntrustActiv.initSellPage(activity);
			String pagetag = activity.getIntent()
					.getStringExtra("pageTag");
			String stockcode = activity.getIntent()
					.getStringExtra("stockcode");
			Log.i("info", "inithandler");
			activity.buyNeedReset = true;
			activity.pageTag = pagetag;
			activity.fromSearch = false;
			// Putting the literal first keeps a missing extra (null tag) from throwing; any tag
			// other than "newBuy" or "newSell" only gets the flag and field updates above.
			if ("newBuy".equals(activity.pageTag)) {
				activity.buyRadio.performClick();
				activity.buyStkCode = stockcode;
				activity.buyCodeEdit.setText(activity.buyStkCode);
				activity.queryBuyStock();
				activity.buyNeedReset = true;
			} else if ("newSell".equals(activity.pageTag)) {
				activity.sellRadio.performClick();
				activity.sellStkCode = stockcode;
				activity.sellCodeEdit.setText(activity.sellStkCode);
				activity.querySellStock();
				activity.sellNeedReset = true;
			}
		}
	}
}
