/*
 * Switches StockQuote to page 16 with the same steps as the other tab listeners, and also chooses
 * the scroll direction. It is -1 by default. It becomes 1, with the K-line range invalidated, when
 * the cached chart items already match touchFlag and indicatorType.
 */
package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.quote.TechCache;

final class StockQuoteTab16Listener implements View.OnClickListener {
	private StockQuote quote;

	StockQuoteTab16Listener(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(View view) {
		int lastState;

		if (quote.pageState == 16) {
			return;
		}

		lastState = quote.pageState;
		quote.pageState = 16;
		if (lastState == 30 && quote.subState == 35) {
			quote.refreshPage();
		}

		quote.scrollDirection = -1;
		TechCache tech = MyApp.config.currentPage;
		if (tech.items != null && tech.sameBytes(new byte[] { quote.touchFlag, quote.indicatorType })) {
			// klineView can still be null at this point, and then only the direction changes.
			if (quote.klineView != null) {
				quote.klineView.rangeValid = false;
			}

			quote.scrollDirection = 1;
		}

		quote.showTitle();
		quote.bindTabButtons();
		quote.refreshContent();
		quote.requestData();
	}
}
