/*
 * Handles message 264, which is posted on the UI thread after a stock search request. An error
 * message is shown and then cleared, and the old results are put back. With lastType set to 1, the
 * search is run again. Otherwise the number of matches picks the outcome: none shows a toast, one
 * opens the stock at once, and several fill the result list. All matches go into the recent
 * searches, and that list is saved.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.base.ImageActionAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 处理查找股票返回
 */
final class FindStockResultHandler extends Handler {

	private FindStock findStock;

	FindStockResultHandler(FindStock findStock) {
		this.findStock = findStock;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 264:
			// A non-null errorMessage sends control to the last branch; only a null one lets the
			// results be read.
			if (MyApp.config.errorMessage == null) {
				// When retryFlag is 1, it is reset to 0 and the search is sent again through
				// searchStocks.
				if (MyApp.config.lastType == 1) {
					findStock.messageThread.interrupt();
					findStock.dismissProgress();
					MyApp.config.lastType = 0;
					findStock.searchStocks();
				} else {
					// Each branch of 264 interrupts messageThread and dismisses the progress
					// indicator before it touches the views.
					findStock.messageThread.interrupt();
					findStock.dismissProgress();
					// A null or empty readPages counts as "not found" and falls to the toast
					// branch.
					if (MyApp.config.readPages != null
							&& MyApp.config.readPages.length > 0) {
						// With two or more matches, e.g. three, the list is shown with three rows,
						// and the single-stock info panel is hidden.
						if (MyApp.config.readPages.length > 1) {
							findStock.stockList.setVisibility(View.VISIBLE);
							RelativeLayout stockInfo = (RelativeLayout) findStock
									.findViewById(R.id.stockInfo);
							stockInfo.setVisibility(View.GONE);
							// Each row map uses key "0" for the title text and key "1" for the
							// icon resource, bound to R.id.title and R.id.status in that order.
							String[] from = { "0", "1" };
							int[] to = { R.id.title, R.id.status };
							ImageActionAdapter listAdapter = null;
							ArrayList lData = new ArrayList();
							if (MyApp.config.readPages != null) {
								for (int i = 0; i < MyApp.config.readPages.length; i++) {
									HashMap hm = new HashMap();
									hm.put(
											from[0],
											MyApp.config.readPages[i].name
													+ " ( "
													+ MyApp.config.readPages[i].code
													+ " )");
									
									// A TechCache is filled with the entry's type, code and name
									// so indexOfPage can look the stock up.
									TechCache techCode = new TechCache();
									techCode.stockType = MyApp.config.readPages[i].stockType;
									techCode.name = MyApp.config.readPages[i].code;
									techCode.text = MyApp.config.readPages[i].name;
									
									// 根据是否已在自选股中显示不同图标
									if (MyApp.config.indexOfPage(techCode) < 0) {
										hm.put(from[1], R.drawable.btn_add);
									} else {
										hm.put(from[1], R.drawable.ismystock);
									}
									lData.add(hm);
								}
								listAdapter = new ImageActionAdapter(
										findStock, lData, from, to);
								findStock.stockList.setAdapter(listAdapter);
								findStock.stockList
										.setSelector(R.drawable.list_item_bg);
								findStock.stockList
										.setOnItemClickListener(new FindStockListClickListener(
												findStock));
							}
							// Every match is added to the recent searches, then the list is saved
							// once, after the loop.
							for (int i = 0; i < MyApp.config.readPages.length; i++) {
								FindStock.addRecentSearch(findStock, MyApp.config.readPages[i]);
							}
							FindStock.saveRecentSearches(findStock);
						} else {
							// With exactly one match, no list is built: that stock is recorded and
							// saved, the screen finishes, and it opens directly.
							FindStock.addRecentSearch(findStock, MyApp.config.readPages[0]);
							FindStock.saveRecentSearches(findStock);
							findStock.finish();
							if (findStock.isAddStock) {
								findStock.addToWatchlist();
								Intent launchIntent = new Intent();
								launchIntent.setClass(findStock,
										myStock.class);
								findStock.startActivity(launchIntent);
								// 设置Activity切换的动画效果
								findStock.overridePendingTransition(
										R.anim.push_tofindstock_in,
										R.anim.push_tofindstock_out);
							} else {
								Intent launchIntent = new Intent();
								launchIntent.setClass(findStock,
										StockQuote.class);
								findStock.startActivity(launchIntent);
								// 设置Activity切换的动画效果
								findStock.overridePendingTransition(
										R.anim.push_tofindstock_in,
										R.anim.push_tofindstock_out);
							}
						}
					} else {
						Toast.makeText(findStock, "\u672a\u627e\u5230\u80a1\u7968",
								Toast.LENGTH_SHORT).show();
						// Nothing found: the results saved in stockArray before the search are
						// restored.
						MyApp.config.readPages = findStock.stockArray;
					}
				}
			} else {
				findStock.messageThread.interrupt();
				findStock.dismissProgress();
				// The dialog is skipped when the activity is finishing, since it would have no
				// live window.
				if (!findStock.isFinishing()) {
					findStock.showInfoDialog(findStock,
							MyApp.config.errorMessage);
				}
				// errorMessage is cleared so the next 264 is not taken as another failure.
				MyApp.config.errorMessage = null;
				// After an error the results saved in stockArray before the search are put back.
				MyApp.config.readPages = findStock.stockArray;
			}
			break;
		default:
			break;
		}
	}
}
