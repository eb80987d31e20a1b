/*
 * Starts a stock search when the search button is tapped, reading the code field. An empty field
 * shows a short toast instead.
 */
package com.telrazo.stock.activity;

import android.view.View;
import android.widget.Toast;

/**
 * 按钮事件监听器
 */
final class FindStockSearchClickListener implements View.OnClickListener {

	private FindStock findStock;

	FindStockSearchClickListener(FindStock findStock) {
		this.findStock = findStock;
	}

	@Override
	public final void onClick(View v) {
		findStock.inputCode = findStock.codeInput.getText().toString();
		if (findStock.inputCode != null && findStock.inputCode.length() > 0) {
			// The current results are kept in stockArray so a failed or empty search can restore
			// them.
			findStock.stockArray = MyApp.config.readPages;
			findStock.searchStocks();
		} else {
			Toast.makeText(findStock, "\u60a8\u8f93\u5165\u7684\u4ee3\u7801\u9519\u8bef",
					Toast.LENGTH_SHORT).show();
			return;
		}
	}

}
