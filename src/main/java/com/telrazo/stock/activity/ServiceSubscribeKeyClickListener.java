/*
 * Makes a tap on its view act like the back key on the subscribe screen by giving onKeyDown a
 * synthetic key-down event.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 按钮事件监听器
 */
final class ServiceSubscribeKeyClickListener implements View.OnClickListener {

	private ServiceSubscribe serviceSubscribe;

	ServiceSubscribeKeyClickListener(ServiceSubscribe serviceSubscribe) {
		this.serviceSubscribe = serviceSubscribe;
	}

	@Override
	public final void onClick(View v) {
		final KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK);
		serviceSubscribe.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
	}
}
