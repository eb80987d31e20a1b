package com.telrazo.stock.activity;

import android.view.View;

/**
 * Hot indexes bottom bar: the button of this screen itself does nothing.
 */
final class StockIndexNoOpClick implements View.OnClickListener {

	private StockIndex index;

	StockIndexNoOpClick(StockIndex index) {
		this.index = index;
	}

	@Override
	public void onClick(View v) {
	}
}
