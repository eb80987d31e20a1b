/*
 * Sends a synthetic back-key down event to TechParams' onKeyDown, so this button behaves like the
 * hardware back key.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

final class TechParamsBackKeyClickListener implements View.OnClickListener {

	private TechParams params;

	TechParamsBackKeyClickListener(TechParams params) {
		this.params = params;
	}

	@Override
	public final void onClick(View v) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK);
		params.onKeyDown(KeyEvent.KEYCODE_BACK, event);
	}
}
