/*
 * Switches StockQuote to sub-tab 34 unless it is already active. It refreshes the page when
 * leaving tab 35, restyles the tabs, syncs selectedLowIndex and reloads the news list.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class StockQuoteMode34Click implements android.view.View.OnClickListener {

    StockQuoteMode34Click(StockQuote quote) {
        this.quote = quote;
    }

    public final void onClick(View view) {
        if (quote.subState == 34) return;

        // The previous tab is captured before the overwrite so the leaving-35 check can still see
        // it.
        int oldSubState = quote.subState;

        quote.subState = 34;

        if (oldSubState == 35) quote.refreshPage();
        quote.updateTabStyles();

        int selectedLowIndex = quote.getSubTabIndex();
        // Cached lines belong to one sub-tab index and are cleared only when that index changes.
        if (MyApp.config.selectedLowIndex != selectedLowIndex) {
            MyApp.config.lineFlag = false;
            MyApp.config.lines = null;
            MyApp.config.lineText = null;
            MyApp.config.lineName = null;
            MyApp.config.lineSymbol = null;
            MyApp.config.lineMarket = null;
        }
        MyApp.config.selectedLowIndex = selectedLowIndex;

        quote.refreshNewsList();
    }

    private StockQuote quote;
}
