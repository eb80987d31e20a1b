/*
 * Replaces StockMain with the Rank screen. The menu click is reported through UmengEvents,
 * StockMain finishes, and startActivityForward launches Rank.
 */
package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class StockMainRankListener implements View.OnClickListener {
	private StockMain main;

	StockMainRankListener(StockMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		UmengEvents.trackMenuHq(main, UmengEvents.stockMain);
		main.finish();
		main.startActivityForward(main, Rank.class);
	}
}
