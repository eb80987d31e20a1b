/*
 * Worker task that fetches the data for StockQuote's current pageState. pageState picks the
 * request type for MyApp.config.requestPage, and pages 12 and 16 also pass scroll and chart
 * settings. MyApp.config.connecting is true while the request runs. Message 264 is posted to
 * uiHandler at the end, except on page 30 with lowItems missing, which posts 273 instead.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

final class StockQuoteRequestTask implements Runnable {
	private StockQuote quote;

	StockQuoteRequestTask(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public final void run() {
		// Prepares a Looper so this thread can create Handlers, which Android requires.
		Looper.prepare();
		MyApp.config.connecting = true;

		try {
			// Nothing is requested when ensureDataLoaded returns false, but 264 is still posted.
			if (StockQuote.ensureDataLoaded()) {
				if (quote.pageState == 12) {
					MyApp.config.requestPage((byte) 35, null, null, quote.scrollDirection, -1, -1, -1);
					
				} else if (quote.pageState == 13) {
					MyApp.config.requestPage((byte) 36, null, null, -1, -1, -1, -1);
					
				} else if (quote.pageState == 15) {
					MyApp.config.requestPage((byte) 48, null, null, -1, -1, -1, -1);
					
				} else if (quote.pageState == 16) {
					MyApp.config.requestPage((byte) 49, null, null, quote.scrollDirection, quote.defaultMode,
							quote.touchFlag, quote.indicatorType);
					
				} else if (quote.pageState == 17) {
					MyApp.config.requestPage((byte) 38, null, null, -1, -1, -1, -1);
					
				} else if (quote.pageState == 30) {
					// Page 30 needs lowItems first. When they are absent, they are requested and
					// the task returns early, so lines are not requested in the same run.
					if (MyApp.config.lowItems == null) {
						MyApp.config.requestPage((byte) 17, null, null, 0, 0, -1, -1);
						MyApp.config.connecting = false;

						// The list was missing: report with its own message and stop here
						Message msgItems = new Message();
						msgItems.what = 273;
						quote.uiHandler.sendMessage(msgItems);
						
						return;
					}

					// With lowItems present, lines are requested from the start when none are
					// cached. When lines exist, a request is made only while loading, with the
					// fourth argument 1.
					if (MyApp.config.lines == null) {
						MyApp.config.requestPage((byte) 17, null, null, 3, 0, 0, -1);

					} else if (quote.loading) {
						MyApp.config.requestPage((byte) 17, null, null, 3,
								(quote.loading ? 1 : 0), 0, -1);
					}
				}
			}

		} catch (Exception e) {
			// Any failure switches the page state to 14. The error dialog appears only when not
			// refreshing and while the window has focus.
			quote.pageState = 14;
			if (!quote.refreshing && quote.windowFocused) {
				quote.showServerError(quote);
			}
		}

		MyApp.config.connecting = false;
		Message message = new Message();
		message.what = 264;
		quote.uiHandler.sendMessage(message);
	}
}
