package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;

/**
 * Single stock: opens the stock search; the page, its sub-tab and the return state go along so
 * that back comes to the same page.
 */
final class StockQuoteToFindStockClick implements View.OnClickListener {
	private StockQuote quote;

	StockQuoteToFindStockClick(StockQuote quote) {
		this.quote = quote;
	}

	@Override
	public void onClick(View v) {
		UmengEvents.trackSearchStock(quote);
		quote.stopLoader();
		quote.finish();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("state", quote.pageState);
		bundle.putInt("returnstate", quote.returnState);
		bundle.putInt("substate", quote.subState);
		intent.putExtras(bundle);
		intent.setClass(quote, FindStock.class);
		quote.startActivity(intent);
		quote.overridePendingTransition(R.anim.push_tofindstock_in, R.anim.push_tofindstock_out);
	}
}
