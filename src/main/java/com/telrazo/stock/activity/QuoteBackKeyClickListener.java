/*
 * Sends a synthetic back-key down event to Quote's onKeyDown, so this button behaves like the
 * hardware back key.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

final class QuoteBackKeyClickListener implements View.OnClickListener {

	private Quote quote;

	QuoteBackKeyClickListener(Quote quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(View v) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK);
		quote.onKeyDown(KeyEvent.KEYCODE_BACK, event);
	}
}
