/*
 * Clears the shared sessionValid flag, closes Quote and opens Rank through startActivityForward.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class QuoteRankClickListener implements View.OnClickListener {

	private Quote quote;

	QuoteRankClickListener(Quote quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(View v) {
		MyApp.sessionValid = false;
		quote.finish();
		quote.startActivityForward(quote, Rank.class);
	}
}
