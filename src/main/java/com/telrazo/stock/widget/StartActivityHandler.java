/*
 * Starts an activity from a message whose obj is a two-element array, with the Context at index 0
 * and the Intent at index 1, on this handler's thread.
 */
package com.telrazo.stock.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 启动Activity处理器
 */
final class StartActivityHandler extends Handler {
	private StockAppWidgetProvider provider;

	StartActivityHandler(StockAppWidgetProvider provider) {
		super();
		this.provider = provider;
	}

	@Override
	public final void handleMessage(Message msg) {
		Object[] objects = (Object[]) msg.obj;
		((Context) objects[0]).startActivity((Intent) objects[1]);
		super.handleMessage(msg);
	}

}
