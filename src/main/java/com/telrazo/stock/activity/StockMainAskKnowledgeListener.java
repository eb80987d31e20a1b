/*
 * Reports the click through UmengEvents.trackHomePageZqzs, then starts AskQuestion with the
 * stockname extra "证券知识" and a right-to-left slide. StockMain stays on the back stack beneath it.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.AskQuestion;

final class StockMainAskKnowledgeListener implements View.OnClickListener {
	private StockMain main;

	StockMainAskKnowledgeListener(StockMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		UmengEvents.trackHomePageZqzs(main);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("stockname", "证券知识");
		intent.putExtras(bundle);
		intent.setClass(main, AskQuestion.class);
		main.startActivity(intent);
		main.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}
}
