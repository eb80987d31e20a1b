/*
 * Worker that loads the current question page (questionPage) for myStock's current page. It then
 * posts 264 to refreshHandler, whether or not loading succeeded.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

import com.telrazo.stock.quote.TechCache;

final class MyStockQuestionLoadRunnable implements Runnable {

	private myStock stock;

	MyStockQuestionLoadRunnable(myStock stock) {
		this.stock = stock;
	}

	@Override
	public final void run() {
		Looper.prepare();
		try {
			String tag;
			String value;
			// Board-one pages query with tag "tagid" and value "1". Other pages query with
			// "stockcode" set to the page's name.
			if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
				tag = "tagid";
				value = "1";
			} else {
				tag = "stockcode";
				value = MyApp.config.currentPage.name;
			}
			MyApp.userSession.loadQuestions(MyApp.userSession.questionPage, tag, value);
		} catch (Exception e) {
		}
		Message msg = new Message();
		msg.what = 264;
		stock.refreshHandler.sendMessage(msg);
	}
}
