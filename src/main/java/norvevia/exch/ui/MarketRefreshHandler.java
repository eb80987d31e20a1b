/*
 * Handler that, for any message, calls queryBuyMax when tradeMode equals newBuy ignoring case, and
 * querySellMax otherwise, including when tradeMode is null.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class MarketRefreshHandler extends Handler {
	MarketRefreshHandler(MyMarket market) {
		this.market = market;
	}

	public final void handleMessage(Message msg) {
		if ("newBuy".equalsIgnoreCase(this.market.tradeMode)){
			this.market.queryBuyMax();
		}else{
			this.market.querySellMax();
		}
	}
	private MyMarket market;
}
