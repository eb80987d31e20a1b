/*
 * Starts a stock search when any message arrives, using the text in the code field; an empty field
 * shows a short toast and starts no search.
 */
package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 根据输入的代码查找股票
 */
final class FindStockInputHandler extends Handler {

	private FindStock findStock;

	FindStockInputHandler(FindStock findStock) {
		this.findStock = findStock;
	}

	@Override
	public final void handleMessage(Message msg) {
		findStock.inputCode = findStock.codeInput.getText().toString();
		if (findStock.inputCode != null && findStock.inputCode.length() > 0) {
			// The current results are saved in stockArray first, so the result handler can put
			// them back when the search fails or finds nothing.
			findStock.stockArray = MyApp.config.readPages;
			findStock.searchStocks();
			super.handleMessage(msg);
		} else {
			Toast.makeText(findStock, "\u60a8\u8f93\u5165\u7684\u4ee3\u7801\u9519\u8bef",
					Toast.LENGTH_SHORT).show();
			return;
		}
	}

}
