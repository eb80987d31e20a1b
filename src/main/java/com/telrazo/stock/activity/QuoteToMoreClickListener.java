package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.telrazo.stock.util.UmengEvents;

/**
 * Market list bottom bar: opens More, which returns here through its "form" extra.
 */
final class QuoteToMoreClickListener implements OnClickListener {

	private Quote quote;

	QuoteToMoreClickListener(Quote quote) {
		this.quote = quote;
	}

	public final void onClick(View view) {
		UmengEvents.trackMenuMore(quote, UmengEvents.rank);
		MyApp.sessionValid = false;
		quote.finish();
		Intent intent = new Intent();
		intent.putExtra("form", "Quote");
		intent.setClass(quote, More.class);
		quote.startActivity(intent);
		quote.overridePendingTransition(R.anim.fade, R.anim.hold);
	}
}
