/*
 * Hides the clicked view, then has the host's stock quote screen redraw its title, tab buttons and
 * content before it asks for fresh data.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class HideViewListener implements View.OnClickListener {

    private StockQuoteToggleListener host;

    HideViewListener(StockQuoteToggleListener host) {
        this.host = host;
    }

    public final void onClick(View arg0) {
        // The view is made gone, unfocusable and disabled, so it takes no space and cannot be
        // clicked again until something shows it.
        arg0.setVisibility(View.GONE);
        arg0.setFocusable(false);
        arg0.setEnabled(false);
        this.host.stockQuote.showTitle();
        this.host.stockQuote.bindTabButtons();
        this.host.stockQuote.refreshContent();
        this.host.stockQuote.requestData();
    }
}
