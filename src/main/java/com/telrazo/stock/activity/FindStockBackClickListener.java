/*
 * Makes a tap on a back view act like the hardware back key by passing a synthetic key-down event
 * to the activity's onKeyDown.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 按钮事件监听器
 */
final class FindStockBackClickListener implements View.OnClickListener {

	private FindStock findStock;
	
	FindStockBackClickListener(FindStock findStock) {
		this.findStock = findStock;
	}
	
	@Override
	public final void onClick(View v) {
		// Only a key-down is built, so onKeyDown runs once per tap.
		KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		findStock.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
	}
}
