/*
 * Leaves StockQuote for the More screen. StockQuote is finished, and More is started with "form"
 * set to "StockQuote", naming the launching screen, plus a right-in transition.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;

final class StockQuoteMoreListener implements View.OnClickListener {
	private StockQuote quote;

	StockQuoteMoreListener(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(View view) {
		quote.finish();
		Intent intent = new Intent();
		intent.putExtra("form", "StockQuote");
		intent.setClass(quote, More.class);
		quote.startActivity(intent);
		quote.overridePendingTransition(R.anim.activity_from_right_in, R.anim.activity_from_right_out);
	}
}
