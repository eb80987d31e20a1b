/*
 * Moves StockQuote to page 13 and does nothing if it is already there. Coming from page 30 with
 * sub-state 35 triggers refreshPage before the title, tab buttons and content are redrawn and new
 * data is fetched.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class StockQuoteTab13Listener implements View.OnClickListener {
	private StockQuote quote;

	StockQuoteTab13Listener(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(View view) {
		int lastState;

		if (quote.pageState == 13) {
			return;
		}

		lastState = quote.pageState;
		quote.pageState = 13;
		if (lastState == 30 && quote.subState == 35) {
			quote.refreshPage();
		}

		quote.showTitle();
		quote.bindTabButtons();
		quote.refreshContent();
		quote.requestData();
	}
}
