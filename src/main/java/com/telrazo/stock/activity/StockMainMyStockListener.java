/*
 * Replaces StockMain with the myStock screen. The menu click is reported through UmengEvents,
 * StockMain finishes, and startActivityForward launches myStock.
 */
package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class StockMainMyStockListener implements View.OnClickListener {
	private StockMain main;

	StockMainMyStockListener(StockMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		UmengEvents.trackMenuZx(main, UmengEvents.stockMain);
		main.finish();
		main.startActivityForward(main, myStock.class);
	}
}
