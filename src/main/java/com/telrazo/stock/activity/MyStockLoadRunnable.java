/*
 * Worker for myStock that requests page type 50 when ensureDataLoaded returns true. Afterwards it
 * posts message 264 to layoutHandler.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

final class MyStockLoadRunnable implements Runnable {

	private myStock stock;

	MyStockLoadRunnable(myStock stock) {
		this.stock = stock;
	}

	@Override
	public final void run() {
		Looper.prepare();
		// connecting stays true for the whole request. While it does, MyStockRefreshRunnable keeps
		// its countdown at -1.
		MyApp.config.connecting = true;
		try {
			if (myStock.ensureDataLoaded())
				MyApp.config.requestPage((byte) 50, null, null, 0, -1, -1, -1);
		} catch (Exception e) {
			// A server error is shown only when the request was not an automatic refresh and the
			// window has focus.
			if (!stock.refreshing && stock.windowFocused)
				stock.showServerError(stock);
		}
		MyApp.config.connecting = false;
		// Message 264 is sent even after a failure, so the layout handler runs after every
		// attempt.
		Message msg = new Message();
		msg.what = 264;
		stock.layoutHandler.sendMessage(msg);
	}
}
