/*
 * Auto-refresh countdown for myStock. Once a second while sessionValid is true, it counts
 * lastClickedIndex down and sends message 265 to layoutHandler when the count reaches 1. The loop
 * keeps running but the count pauses while quoteEnabled is false.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

final class MyStockRefreshRunnable implements Runnable {

	private myStock stock;

	MyStockRefreshRunnable(myStock stock) {
		this.stock = stock;
	}

	@Override
	public final void run() {
		Looper.prepare();
		stock.lastClickedIndex = -1;
		while (MyApp.sessionValid) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			if (MyApp.quoteEnabled) {
				if (MyApp.config.connecting) {
					// While a request is in flight the counter is held at -1, so the next idle
					// tick restarts it at quoteInterval.
					stock.lastClickedIndex = -1;
				} else {
					// countdown reached its last second: ask for a refresh
					if (stock.lastClickedIndex == 1) {
						stock.refreshing = true;
						Message message = new Message();
						message.what = 265;
						stock.layoutHandler.sendMessage(message);
					}
					// With quoteInterval 5, the count runs 5, 4, 3, 2, 1. At 1, message 265 is
					// sent and the count goes back to 5.
					stock.lastClickedIndex = stock.lastClickedIndex >= 2 ? stock.lastClickedIndex - 1
							: MyApp.quoteInterval;
				}
			}
		}
	}
	
}
