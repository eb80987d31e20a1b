/*
 * Click handler that finishes the SimilarQuestion screen and moves to StockMain through
 * startActivityForward.
 */
package com.telrazo.wengu.activity;

import android.view.View;

import com.telrazo.stock.activity.StockMain;

final class OpenStockMainListener implements View.OnClickListener {
	private SimilarQuestion activity;
	OpenStockMainListener(SimilarQuestion activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
		activity.startActivityForward(activity, StockMain.class);
	}

}
