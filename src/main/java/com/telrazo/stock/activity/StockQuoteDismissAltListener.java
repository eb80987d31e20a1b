/*
 * Dialog button handler for StockQuote that only dismisses the dialog and changes no state.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

final class StockQuoteDismissAltListener implements DialogInterface.OnClickListener {
	private StockQuote quote;

	StockQuoteDismissAltListener(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
