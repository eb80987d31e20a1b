package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.AskQuestion;

/**
 * Market list: asks a question about the current stock (or the market for an index).
 */
final class QuoteAskClickListener implements OnClickListener {

	private Quote quote;

	QuoteAskClickListener(Quote quote) {
		this.quote = quote;
	}

	public final void onClick(View view) {
		UmengEvents.trackOptionalWytw(quote, UmengEvents.rank);
		MyApp.sessionValid = false;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
			bundle.putString("stockname", "\u5927\u76D8");
		} else {
			bundle.putString("stockcode", MyApp.config.currentPage.name);
			bundle.putString("stockname", MyApp.config.currentPage.text);
		}
		intent.putExtras(bundle);
		intent.setClass(quote, AskQuestion.class);
		quote.startActivity(intent);
		quote.overridePendingTransition(R.anim.alpha_fade_in, R.anim.alpha_fade_out);
	}
}
