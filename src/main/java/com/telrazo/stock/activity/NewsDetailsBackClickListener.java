/*
 * Makes a tap on the news detail back view behave like the back key, sending a synthetic key-down
 * event to the screen's onKeyDown.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

final class NewsDetailsBackClickListener implements View.OnClickListener {

	private NewsDetails newsDetails;

	NewsDetailsBackClickListener(NewsDetails newsDetails) {
		this.newsDetails = newsDetails;
	}

	@Override
	public final void onClick(View v) {
		KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
		newsDetails.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
	}
}
