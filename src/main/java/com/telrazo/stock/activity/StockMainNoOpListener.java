/*
 * Click listener for StockMain that takes each click without any effect.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class StockMainNoOpListener implements View.OnClickListener {
	private StockMain main;

	StockMainNoOpListener(StockMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		// Does nothing.
	}
}
