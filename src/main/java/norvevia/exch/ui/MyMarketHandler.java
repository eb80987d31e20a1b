package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class MyMarketHandler extends Handler {
    private MyMarket market;

    MyMarketHandler(MyMarket market) {
        this.market = market;
    }

    @Override
    public final void handleMessage(Message message) {
        // Only what == 100 is handled. It refreshes buy and sell quotes, then both maximum
        // quantities.
        if (message.what == 100) {
            this.market.requestBuyQuote();
            this.market.requestSellQuote();
            this.market.queryBuyMax();
            this.market.querySellMax();
        }
    }
}
