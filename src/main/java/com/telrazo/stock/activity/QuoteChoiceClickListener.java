package com.telrazo.stock.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Market list: the header's left button opens the market picker (tabNames).
 */
final class QuoteChoiceClickListener implements View.OnClickListener {

	final Quote quote;

	QuoteChoiceClickListener(Quote quote) {
		this.quote = quote;
	}

	public final void onClick(View arg0) {
		new AlertDialog.Builder(quote).setTitle(R.string.select_market).setItems(MyApp.tabNames, new QuoteDialogClickListener(this))
				.show();
	}
}
