/*
 * Switches StockQuote to page 30 without requesting data directly; it prepares the shared line
 * state in MyApp.config and redraws the screen, footer and tab styles. When lowItems is missing,
 * every line field and both selections are reset. Otherwise the low item list with id -2 becomes
 * quoteItems.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class StockQuoteTab30Listener implements View.OnClickListener {
	private StockQuote quote;

	StockQuoteTab30Listener(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(View view) {
		int subState;

		if (quote.pageState == 30) {
			return;
		}

		subState = quote.subState;
		quote.pageState = 30;
		// Sub-state 35 triggers refreshPage before the switch is drawn, as on the other tabs.
		if (subState == 35) {
			quote.refreshPage();
		}

		if (MyApp.config.lowItems == null) {
			MyApp.config.lineFlag = false;
			MyApp.config.lines = null;
			MyApp.config.lineText = null;
			MyApp.config.lineName = null;
			MyApp.config.lineSymbol = null;
			MyApp.config.lineMarket = null;
			MyApp.config.selectedLine = -1;
			MyApp.config.selectedLowIndex = -1;
		} else {
			quote.quoteItems = MyApp.config.getLowItemsById(-2);
			int tabIndex = quote.getSubTabIndex();
			// Cached lines are dropped only when the sub-tab index changed, so returning to the
			// same sub-tab keeps them.
			if (MyApp.config.selectedLowIndex != tabIndex) {
				MyApp.config.lineFlag = false;
				MyApp.config.lines = null;
				MyApp.config.lineText = null;
				MyApp.config.lineName = null;
				MyApp.config.lineSymbol = null;
				MyApp.config.lineMarket = null;
			}
			
			MyApp.config.selectedLowIndex = tabIndex;
		}

		quote.showTitle();
		quote.bindTabButtons();
		quote.initFooterPanel();
		quote.updateTabStyles();
		quote.refreshContent();
	}
}
