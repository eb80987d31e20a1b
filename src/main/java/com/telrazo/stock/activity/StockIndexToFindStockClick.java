package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;

/**
 * Hot indexes: opens the stock search with state 20, so its back key returns here.
 */
final class StockIndexToFindStockClick implements View.OnClickListener {

	private StockIndex index;

	StockIndexToFindStockClick(StockIndex index) {
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		UmengEvents.trackSearchStock(index);
		MyApp.sessionValid = false;
		index.finish();

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("state", 20);
		intent.putExtras(bundle);
		intent.setClass(index, FindStock.class);
		index.startActivity(intent);
		index.overridePendingTransition(R.anim.push_tofindstock_in,
				R.anim.push_tofindstock_out);
	}
}
