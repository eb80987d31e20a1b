package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.util.UmengEvents;

/**
 * Hot indexes bottom bar: opens the watch list.
 */
final class StockIndexToMyStockClick implements View.OnClickListener {

	private StockIndex index;

	StockIndexToMyStockClick(StockIndex index) {
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		UmengEvents.trackMenuZx(index, UmengEvents.stockIndex);
		MyApp.sessionValid = false;
		index.finish();
		index.startActivityForward(index, myStock.class);
	}
}
