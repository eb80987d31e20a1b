package com.telrazo.stock.activity;

import android.view.View;

/**
 * Hot indexes: the header back button leaves for the hub, as the back key does.
 */
final class StockIndexBackClick implements View.OnClickListener {

	private StockIndex index;

	StockIndexBackClick(StockIndex index) {
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		MyApp.sessionValid = false;
		index.finish();
		index.startActivityBackward(index, StockMain.class);
	}
}
