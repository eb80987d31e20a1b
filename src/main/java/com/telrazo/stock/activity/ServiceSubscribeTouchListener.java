/*
 * Opens the service picker on a touch-down: it shows the dialog when services are loaded and loads
 * them otherwise.
 */
package com.telrazo.stock.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件监听器
 */
final class ServiceSubscribeTouchListener implements View.OnTouchListener {

	private ServiceSubscribe serviceSubscribe;

	ServiceSubscribeTouchListener(ServiceSubscribe serviceSubscribe) {
		this.serviceSubscribe = serviceSubscribe;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN acts, so one touch gesture triggers once.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (MyApp.config.boards != null
					&& MyApp.config.boards.length > 0) {
				serviceSubscribe.showServiceDialog("\u9009\u62e9\u670d\u52a1",
						serviceSubscribe.serviceNames);
			} else {
				serviceSubscribe.loadServices();
			}
		}
		// Returning true consumes every touch event, including moves and ups.
		return true;
	}
}
