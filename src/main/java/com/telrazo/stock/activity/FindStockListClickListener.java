/*
 * Opens the stock the user taps in the search result list. It makes that entry the current page
 * and closes the search screen. It then opens either the watch list or the quote screen.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telrazo.stock.quote.StockDetail;

/**
 * 列表项点击监听器
 */
final class FindStockListClickListener implements AdapterView.OnItemClickListener {

	private FindStock findStock;
	
	FindStockListClickListener(FindStock findStock) {
		this.findStock = findStock;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		// The position is checked against readPages, so a tap on a row that is no longer backed by
		// a result does nothing.
		if(MyApp.config.readPages != null && position >= 0
				&& position < MyApp.config.readPages.length) {
			StockDetail stockDetail = MyApp.config.readPages[position];
			// The current page is set before finish and navigation, so the next screen reads the
			// chosen stock.
			MyApp.config.setCurrentPage(stockDetail.stockType, stockDetail.code, stockDetail.name);
			findStock.finish();
			// isAddStock picks the target: first add to the watch list and open myStock, otherwise
			// open StockQuote; both use the same transition animation.
			if(findStock.isAddStock){
				findStock.addToWatchlist();
				Intent launchIntent = new Intent();
				launchIntent.setClass(findStock, myStock.class);
				findStock.startActivity(launchIntent);
				// 设置Activity切换的动画效果
				findStock.overridePendingTransition(R.anim.push_tofindstock_in, R.anim.push_tofindstock_out);
			}else{
				Intent launchIntent = new Intent();
				launchIntent.setClass(findStock, StockQuote.class);
				findStock.startActivity(launchIntent);
				// 设置Activity切换的动画效果
				findStock.overridePendingTransition(R.anim.push_tofindstock_in, R.anim.push_tofindstock_out);
			}
		}
	}

}
