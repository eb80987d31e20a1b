/*
 * Applies an indicator chosen from a dialog. touchFlag is always StockClient.keys[0] and
 * indicatorType is keys[which + 1], so entry 0 maps to keys[1]. When that pair differs from what
 * currentPage holds, maLabel is taken from MyApp.quoteNames, the K-line range is invalidated and
 * data is requested.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

import com.telrazo.stock.network.StockClient;
import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.view.StockKLineView;

final class StockQuoteTypeSelectListener implements DialogInterface.OnClickListener {
	private StockQuote quote;

	StockQuoteTypeSelectListener(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TechCache tech = MyApp.config.currentPage;
		quote.touchFlag = StockClient.keys[0];
		quote.indicatorType = StockClient.keys[which + 1];
		// Choosing the pair already cached leaves the chart as it is and sends no request.
		if (!tech.sameBytes(new byte[] { quote.touchFlag, quote.indicatorType })) {
			StockKLineView.maLabel = MyApp.quoteNames[which];
			quote.klineView.rangeValid = false;
			quote.scrollDirection = -1;
			quote.windowFocused = true;
			quote.requestData();
		}
	}
}
