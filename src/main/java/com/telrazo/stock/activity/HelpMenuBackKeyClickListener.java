/*
 * Turns a click into a back-key press: it builds an ACTION_DOWN KEYCODE_BACK event and hands it to
 * the menu's own onKeyDown.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

final class HelpMenuBackKeyClickListener implements View.OnClickListener {

	private HelpMenu menu;

	HelpMenuBackKeyClickListener(HelpMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, event);
	}
}
