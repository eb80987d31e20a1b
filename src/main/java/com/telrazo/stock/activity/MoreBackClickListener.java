/*
 * Makes a tap on the back view act like the back key by giving the More screen's onKeyDown a
 * synthetic key-down event.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 按钮监听器
 */
final class MoreBackClickListener implements View.OnClickListener {
	
	private More more;
	
	MoreBackClickListener(More more) {
		this.more = more;
	}
	
	@Override
	public final void onClick(View v) {
		KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		more.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
	}

}
