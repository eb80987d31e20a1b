/*
 * Switches StockQuote to sub-tab 35 unless it is already active. It restyles the tabs, detaches
 * the question adapter from the list, updates the load-more bar and refreshes the page.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class StockQuoteMode35Click implements android.view.View.OnClickListener {

    StockQuoteMode35Click(StockQuote quote) {
        this.quote = quote;
    }

    public final void onClick(View view) {
        if (quote.subState == 35) return;
        quote.subState = 35;
        quote.updateTabStyles();

        quote.questionAdapter = null;
        quote.listView.setAdapter(quote.questionAdapter);
        quote.updateLoadMoreBar();

        quote.refreshPage();
    }

    private StockQuote quote;
}
