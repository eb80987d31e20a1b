/*
 * Runs one background quote refresh. It sets the shared config's connecting flag, requests page
 * type 50 only when isDataLoaded reports a connection, ignores any failure, then clears the flag
 * and asks the service to redraw the widget page.
 */
package com.telrazo.stock.widget;

import android.os.Looper;

import com.telrazo.stock.activity.MyApp;

/**
 * 刷新数据
 */
final class QuoteRefreshTask implements Runnable {
	private StockService service;

	QuoteRefreshTask(StockService service) {
		this.service = service;
	}

	public final void run() {
		Looper.prepare();
		MyApp.config.connecting = true;
		try {
			if (StockService.isDataLoaded()) {
				MyApp.config.requestPage((byte) 50, null, null, 0, -1, -1, -1);
			}
		} catch (Exception e) {
		}
		MyApp.config.connecting = false;
		service.updateWidgetPage();
	}
}
