package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Single stock: handles the reply of the page's request (264), the timed refresh (265), a redraw
 * after a rotation (272) and the loaded info categories of the news page (273).
 */
final class StockQuoteDataHandler extends Handler {
	private StockQuote quote;

	StockQuoteDataHandler(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 264:
				quote.dismissProgress();
				if (MyApp.config.errorMessage != null) {
					if (quote.windowFocused && !quote.refreshing) {
						quote.showInfoDialog(quote, MyApp.config.errorMessage);
					}
					MyApp.config.errorMessage = null;
				} else if (MyApp.config.lastType == 1) {
					// The link was re-established: save a new client id and ask again.
					MyApp.config.lastType = 0;
					if (MyApp.config.nameSet) {
						try {
							MyApp.getInstance().saveSettings();
						} catch (Exception e) {
						}
					}
					quote.requestData();
				} else {
					quote.refreshContent();
				}
				quote.refreshing = false;
				break;
			case 265:
				quote.requestData();
				break;
			case 272:
				quote.refreshContent();
				break;
			case 273:
				quote.quoteItems = MyApp.config.getLowItemsById(-2);
				MyApp.config.selectedLowIndex = quote.getSubTabIndex();
				quote.updateTabStyles();
				quote.requestData();
				break;
			default:
				break;
		}
	}
}
