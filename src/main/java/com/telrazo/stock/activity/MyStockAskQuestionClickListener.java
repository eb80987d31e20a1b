/*
 * Opens AskQuestion for the current page of myStock. It logs the event, stops refreshing and
 * passes the stock in a bundle. myStock itself is not finished.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.AskQuestion;

final class MyStockAskQuestionClickListener implements View.OnClickListener {

	private myStock stock;

	MyStockAskQuestionClickListener(myStock stock) {
		this.stock = stock;
	}

	@Override
	public final void onClick(View v) {
		UmengEvents.trackOptionalWytw(stock, UmengEvents.myStock);
		// Clearing sessionValid ends the polling loop in MyStockRefreshRunnable.
		MyApp.sessionValid = false;
		stock.stopRefresh();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// For a board-one page only a fixed stockname is sent and no stockcode. Other pages send
		// name as stockcode and text as stockname.
		if (TechCache.isBoardOne(MyApp.config.currentPage.stockType))
			bundle.putString("stockname", "\u5927\u76d8");
		else {
			bundle.putString("stockcode", MyApp.config.currentPage.name);
			bundle.putString("stockname", MyApp.config.currentPage.text);
		}
		intent.putExtras(bundle);
		intent.setClass(stock, AskQuestion.class);
		stock.startActivity(intent);
		stock.overridePendingTransition(R.anim.umeng_fb_slide_in_from_right,
				R.anim.umeng_fb_slide_out_from_right);
	}
}
