/*
 * Clears the shared sessionValid flag, closes Quote and then opens StockIndex through
 * startActivityForward.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class QuoteStockIndexClickListener implements View.OnClickListener {

	private Quote quote;

	QuoteStockIndexClickListener(Quote quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(View v) {
		MyApp.sessionValid = false;
		quote.finish();
		quote.startActivityForward(quote, StockIndex.class);
	}
}
