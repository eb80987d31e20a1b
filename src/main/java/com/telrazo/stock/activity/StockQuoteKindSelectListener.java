/*
 * Switches the K-line period from a dialog choice. The chosen index picks a code from
 * MyApp.sortTypeCodes and a label from MyApp.indexNames. Data is requested again only when the
 * code differs from the cached level.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.view.StockKLineView;

final class StockQuoteKindSelectListener implements DialogInterface.OnClickListener {
	private StockQuote quote;

	StockQuoteKindSelectListener(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TechCache tech = MyApp.config.currentPage;
		quote.defaultMode = MyApp.sortTypeCodes[which];
		// Choosing the current level leaves the chart, its range and the label untouched.
		if (tech.level != quote.defaultMode) {
			StockKLineView.periodLabel = MyApp.indexNames[which];
			quote.klineView.rangeValid = false;
			quote.scrollDirection = -1;
			quote.windowFocused = true;
			quote.requestData();
		}
	}
}
