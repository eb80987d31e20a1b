/*
 * Opens a stock tapped in the recent-searches list. The chosen entry becomes the current page. The
 * search screen closes, and either the watch list or the quote screen opens.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telrazo.stock.quote.StockDetail;

/**
 * 列表项点击监听器
 */
final class FindStockVectorClickListener implements AdapterView.OnItemClickListener {

	private FindStock findStock;

	FindStockVectorClickListener(FindStock findStock) {
		this.findStock = findStock;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v,
			final int position, long id) {
		// The position must index into recentSearches; a null list or a stale position ignores the
		// tap.
		if (findStock.recentSearches != null && position >= 0
				&& position < findStock.recentSearches.size()) {
			// recentSearches is read with elementAt and cast, so each element must be a
			// StockDetail.
			StockDetail stockDetail = (StockDetail) findStock.recentSearches
					.elementAt(position);
			// The current page is set before finishing so the next activity shows this stock.
			MyApp.config.setCurrentPage(stockDetail.stockType,
					stockDetail.code, stockDetail.name);
			findStock.finish();
			// When isAddStock is set, the stock is added to the watch list and myStock opens;
			// otherwise StockQuote opens.
			if (findStock.isAddStock) {
				findStock.addToWatchlist();
				Intent launchIntent = new Intent();
				launchIntent.setClass(findStock, myStock.class);
				findStock.startActivity(launchIntent);
				// 设置Activity切换的动画效果
				findStock.overridePendingTransition(R.anim.push_tofindstock_in, R.anim.push_tofindstock_out);
			} else {
				Intent launchIntent = new Intent();
				launchIntent.setClass(findStock, StockQuote.class);
				findStock.startActivity(launchIntent);
				// 设置Activity切换的动画效果
				findStock.overridePendingTransition(R.anim.push_tofindstock_in, R.anim.push_tofindstock_out);
			}
		}
	}
}
