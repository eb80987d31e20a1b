package com.telrazo.stock.activity;

import android.view.View;

/**
 * Hot indexes bottom bar: opens the sector list.
 */
final class StockIndexToGroupsClick implements View.OnClickListener {

	private StockIndex index;

	StockIndexToGroupsClick(StockIndex index) {
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		MyApp.sessionValid = false;
		index.finish();
		index.startActivityForward(index, StockGroups.class);
	}
}
