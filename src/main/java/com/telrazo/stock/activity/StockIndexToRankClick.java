package com.telrazo.stock.activity;

import android.view.View;

/**
 * Hot indexes bottom bar: opens the stock ranking.
 */
final class StockIndexToRankClick implements View.OnClickListener {

	private StockIndex index;

	StockIndexToRankClick(StockIndex index) {
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		MyApp.sessionValid = false;
		index.finish();
		index.startActivityForward(index, Rank.class);
	}
}
