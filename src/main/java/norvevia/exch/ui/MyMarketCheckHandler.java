/*
 * On any message, whatever its code, requests a buy quote when the buy tab is checked; a checked
 * sell tab triggers nothing.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class MyMarketCheckHandler extends Handler {
    private MyMarket market;

    MyMarketCheckHandler(MyMarket market) {
        this.market = market;
    }

    @Override
    public final void handleMessage(Message message) {
        if (market.buyTab.isChecked()) {
            market.requestBuyQuote();
        } else if (market.sellTab.isChecked()) {
        }
    }
}
