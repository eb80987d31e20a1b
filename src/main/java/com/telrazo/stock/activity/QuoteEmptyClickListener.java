/*
 * Click listener whose onClick does nothing. Setting it on a view makes that view take clicks
 * without any action.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class QuoteEmptyClickListener implements View.OnClickListener {

	private Quote quote;

	QuoteEmptyClickListener(Quote quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(View v) {
	}
}
