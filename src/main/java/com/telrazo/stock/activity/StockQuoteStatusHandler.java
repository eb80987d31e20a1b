package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Single stock: shows the questions about the stock once a page of them is loaded (264), in the
 * list of the ask tab or in the scrolling line of the other pages.
 */
final class StockQuoteStatusHandler extends Handler {
	private StockQuote quote;

	StockQuoteStatusHandler(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 264:
				StockQuote.clearLoading(quote);
				if (quote.pageState == 30 && quote.subState == 35) {
					quote.refreshQuestionList();
					quote.updateLoadMoreBar();
				} else {
					quote.showQuestions(true);
				}
				break;
			default:
				break;
		}
	}
}
