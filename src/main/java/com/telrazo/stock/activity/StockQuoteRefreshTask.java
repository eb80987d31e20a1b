/*
 * Worker task that loads a page of questions for the current stock into MyApp.userSession. It then
 * posts message 264 to msgHandler so StockQuote can update on the UI thread.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

import com.telrazo.stock.quote.TechCache;

final class StockQuoteRefreshTask implements Runnable {
	private StockQuote quote;

	StockQuoteRefreshTask(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public final void run() {
		Looper.prepare();

		try {
			String name;
			String code;
			
			// isBoardOne decides the query key: tagid "1" for those stock types, otherwise the
			// stock's name as stockcode.
			if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
				name = "tagid";
				code = "1";
			} else {
				name = "stockcode";
				code = MyApp.config.currentPage.name;
			}

			int start = MyApp.userSession.stockQuestionPage;
			// While loading, the page after stockQuestionPage is fetched.
			if (quote.loading) {
				// Example: with stockQuestionPage 2, a load-more fetches page 3, while a plain
				// refresh fetches page 2 again.
				start = start + 1;
			}

			MyApp.userSession.loadPage(start, name, code);
			
		} catch (Exception e) {

		}

		// The message is sent even when loadPage threw, because the catch takes every Exception.
		Message message = new Message();
		message.what = 264;
		quote.msgHandler.sendMessage(message);
	}
}
