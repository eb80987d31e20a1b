/*
 * Clears the shared sessionValid flag, closes Quote and opens myStock through
 * startActivityForward.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class QuoteMyStockClickListener implements View.OnClickListener {

	private Quote quote;

	QuoteMyStockClickListener(Quote quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(View v) {
		MyApp.sessionValid = false;
		quote.finish();
		quote.startActivityForward(quote, myStock.class);
	}
}
