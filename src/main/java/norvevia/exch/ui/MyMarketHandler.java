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
        // Only what == 100 is handled. It sets up the pager, the account list and both pages, as
        // EntrustInitHandler does for the order screen, then refreshes buy and sell quotes and
        // both maximum quantities.
        if (message.what == 100) {
            MyMarket.resetPager(this.market);
            MyMarket.loadAccountList(this.market);
            MyMarket.initBuyPage(this.market);
            MyMarket.initSellPage(this.market);
            this.market.requestBuyQuote();
            this.market.requestSellQuote();
            this.market.queryBuyMax();
            this.market.querySellMax();
        }
    }
}
