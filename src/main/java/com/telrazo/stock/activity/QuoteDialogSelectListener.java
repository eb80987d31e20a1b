/*
 * Handles a choice in StockQuote's indicator dialog by storing StockClient.keys[0] and keys[which
 * + 1] as the indicator pair. When the current page was built with different bytes, it updates the
 * K-line label, invalidates the view's range and requests new data.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.network.StockClient;
import com.telrazo.stock.view.StockKLineView;

final class QuoteDialogSelectListener implements DialogInterface.OnClickListener {

    QuoteDialogSelectListener(StockQuote quote) {
        this.quote = quote;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        TechCache page = MyApp.config.currentPage;

        StockQuote.touchFlag = StockClient.keys[0];
        // The choice is offset by one because keys[0] always goes to touchFlag, so choice 0 maps
        // to keys[1].
        StockQuote.indicatorType = StockClient.keys[which + 1];

        // If the loaded page already matches this pair, there is nothing to fetch.
        if (page.sameBytes(new byte[] { StockQuote.touchFlag, StockQuote.indicatorType })) return;

        StockKLineView.maLabel = MyApp.indexNames[which];
        quote.klineView.rangeValid = false;
        StockQuote.scrollDirection = -1;
        quote.windowFocused = true;
        quote.showTitle();
        quote.requestData();
    }

    private StockQuote quote;
}
