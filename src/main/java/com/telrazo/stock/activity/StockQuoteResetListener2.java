/*
 * Click handler that requests StockQuote data again, resets stock question paging to page 1 of 1
 * with no items, calls clearLoading and redraws the page.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class StockQuoteResetListener2 implements View.OnClickListener {

	private StockQuote stockQuote;
	
	StockQuoteResetListener2(StockQuote stockQuote)
	{
		this.stockQuote = stockQuote;
	}
	
	@Override
	public final void onClick(View v) {
		stockQuote.requestData();
		
		// 重置为初始状态
		MyApp.userSession.stockQuestionPage = 1;
		MyApp.userSession.stockQuestionTotalPages = 1;
		MyApp.userSession.questionItems = null;
		
		StockQuote.clearLoading(stockQuote);
		stockQuote.refreshPage();
	}
}
