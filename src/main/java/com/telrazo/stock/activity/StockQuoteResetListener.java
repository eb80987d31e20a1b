/*
 * Reloads the current StockQuote view from scratch. When subState is 35, the question list and its
 * paging go back to page 1; otherwise the cached line list and its selected line fields are
 * cleared. In both cases loading is cleared and requestData runs.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class StockQuoteResetListener implements View.OnClickListener {
	private StockQuote quote;

	StockQuoteResetListener(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(View view) {
		if (quote.subState != 35) {
			MyApp.config.lineFlag = false;
			MyApp.config.lines = null;
			MyApp.config.lineText = null;
			MyApp.config.lineName = null;
			MyApp.config.lineSymbol = null;
			MyApp.config.lineMarket = null;
			StockQuote.clearLoading(quote);
			
		} else {
			MyApp.userSession.stockQuestionPage = 1;
			MyApp.userSession.stockQuestionTotalPages = 1;
			MyApp.userSession.questionItems = null;
			StockQuote.clearLoading(quote);
		}
		
		quote.requestData();
	}
}
