/*
 * Auto-refresh thread for StockQuote that ticks once a second while MyApp.sessionValid holds. It
 * uses selectedRow as a countdown and posts 265 to uiHandler, with refreshing set, when the
 * countdown reaches 1.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

final class StockQuoteRefreshTask2 implements java.lang.Runnable {

    StockQuoteRefreshTask2(StockQuote quote) {
        this.quote = quote;
    }

    public final void run() {
        Looper.prepare();

        quote.selectedRow = -1;
        while (MyApp.sessionValid) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {}
            // Leaving page state 15, or a connection in progress, resets the countdown to -1,
            // while a false quoteCompact only pauses it.
            if (quote.pageState != 15) {
                quote.selectedRow = -1;
                continue;
            }
            if (!MyApp.quoteCompact) continue;
            if (MyApp.config.connecting) {
                quote.selectedRow = -1;
                continue;
            }

            if (quote.selectedRow == 1) {
                quote.refreshing = true;
                Message message = new Message();
                message.what = 265;
                quote.uiHandler.sendMessage(message);
            }

            // From -1 the countdown jumps to quoteMode * 60, for example 60, and then counts down
            // to 1. The first post therefore comes 61 ticks in, and later ones come every 60
            // ticks. With quoteMode 0 the countdown stays at 0 and never posts.
            quote.selectedRow = quote.selectedRow >= 2 ? quote.selectedRow - 1 : MyApp.quoteMode * 60;
        }
    }

    private StockQuote quote;
}
