/*
 * Sends a synthetic back-key down event to the titles screen's onKeyDown, so this button acts like
 * the hardware back key.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

final class InfoTitlesBackKeyClickListener implements View.OnClickListener {

	private InfoTitles titles;

	InfoTitlesBackKeyClickListener(InfoTitles titles) {
		this.titles = titles;
	}

	@Override
	public final void onClick(View v) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK);
		titles.onKeyDown(KeyEvent.KEYCODE_BACK, event);
	}
}
