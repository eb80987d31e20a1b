package com.telrazo.stock.activity;

import android.view.View;

/**
 * Single stock: a tap on the first-run guide over the trend hides it and loads the page.
 */
final class StockQuoteRetryClickListener implements View.OnClickListener {
	private StockQuote quote;

	StockQuoteRetryClickListener(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		v.setFocusable(false);
		v.setEnabled(false);
		if (StockQuote.isWidget(quote.fromSource)) {
			quote.handleIntentAction(quote.getIntent());
		} else {
			quote.requestData();
			quote.refreshPage();
		}
	}
}
