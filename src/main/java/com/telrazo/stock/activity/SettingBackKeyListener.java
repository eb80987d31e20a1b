/*
 * Routes a click on the Setting screen's back view into Setting.onKeyDown as a synthetic back-key
 * down event, so it takes the same path as the hardware back key.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

final class SettingBackKeyListener implements View.OnClickListener {

	private Setting setting;

	SettingBackKeyListener(Setting setting) {
		this.setting = setting;
	}

	@Override
	public final void onClick(View view) {
		KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		setting.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
	}
}
