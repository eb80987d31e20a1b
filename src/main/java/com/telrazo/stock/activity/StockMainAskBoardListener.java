/*
 * Reports the click through UmengEvents, then opens AskQuestion from StockMain with the stockname
 * extra set to the board label. StockMain is not finished, so it stays beneath the new screen.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.AskQuestion;

final class StockMainAskBoardListener implements View.OnClickListener {
	private StockMain main;

	StockMainAskBoardListener(StockMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		UmengEvents.trackHomePageBk(main);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("stockname", "板块");
		intent.putExtras(bundle);
		intent.setClass(main, AskQuestion.class);
		main.startActivity(intent);
		main.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}
}
