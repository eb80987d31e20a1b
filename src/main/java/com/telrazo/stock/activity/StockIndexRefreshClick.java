package com.telrazo.stock.activity;

import android.view.View;

/**
 * Hot indexes: the refresh button reloads the index quotes.
 */
final class StockIndexRefreshClick implements View.OnClickListener {

	private StockIndex index;

	StockIndexRefreshClick(StockIndex index) {
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		index.refreshReplies();
	}
}
