/*
 * Handler that takes a code string from msg.obj, puts it into the buy or sell code field chosen by
 * tradeMode, and requests that side's quote.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class MarketDataHandler extends Handler {
	MarketDataHandler(MyMarket market) {
		this.market = market;
	}

	public final void handleMessage(Message msg) {
		// Any tradeMode other than newBuy (compared ignoring case), including null, goes to the
		// sell branch.
		if ("newBuy".equalsIgnoreCase(this.market.tradeMode)) {
			this.market.buyCodeEdit.setText((String) msg.obj);
			this.market.buyCodeEdit.clearFocus();
			this.market.requestBuyQuote();
		} else {
			this.market.sellCodeEdit.setText((String) msg.obj);
			this.market.sellCodeEdit.clearFocus();
			this.market.requestSellQuote();
		}
	}
	private MyMarket market;
}
