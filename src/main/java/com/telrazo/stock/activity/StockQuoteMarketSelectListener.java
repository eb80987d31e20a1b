/*
 * Applies a period chosen from a dialog. The dialog is dismissed, and the index maps into
 * MyApp.sortTypeCodes and MyApp.indexNames. When the code differs from currentPage.level, the
 * K-line range is invalidated, the title is redrawn and new data is requested.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.view.StockKLineView;

final class StockQuoteMarketSelectListener implements DialogInterface.OnClickListener {
	private StockQuote quote;

	StockQuoteMarketSelectListener(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		TechCache tech = MyApp.config.currentPage;
		// which indexes both sortTypeCodes and indexNames, so the dialog entries must match those
		// arrays in order.
		quote.defaultMode = MyApp.sortTypeCodes[which];
		if (tech.level != quote.defaultMode) {
			StockKLineView.periodLabel = MyApp.indexNames[which];
			quote.klineView.rangeValid = false;
			quote.scrollDirection = -1;
			quote.windowFocused = true;
			quote.showTitle();
			quote.requestData();
		}
	}
}
