/*
 * Switches StockMain to the InfoMain section. The click is reported through UmengEvents, StockMain
 * is finished, and startActivityForward opens InfoMain.
 */
package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class StockMainInfoListener implements View.OnClickListener {
	private StockMain main;

	StockMainInfoListener(StockMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		UmengEvents.trackMenuInfo(main, UmengEvents.stockMain);
		main.finish();
		main.startActivityForward(main, InfoMain.class);
	}
}
