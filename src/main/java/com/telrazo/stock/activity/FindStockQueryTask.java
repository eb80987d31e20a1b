package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

/**
 * 开新线程以查找股票
 */
final class FindStockQueryTask implements Runnable {

	private FindStock findStock;

	FindStockQueryTask(FindStock findStock) {
		this.findStock = findStock;
	}

	@Override
	public final void run() {
		// Runs on a worker thread; Looper.prepare lets code on this thread create Handlers, Toasts
		// or dialogs.
		Looper.prepare();
		MyApp.config.connecting = true;
		try {
			if (FindStock.ensureDataLoaded()) {
				// Maps state to a request code: 12 to 35, 13 to 36, 15 to 48, 16 to 37, 17 to 38;
				// any other state also sends 48.
				if (findStock.state == 12) {
					MyApp.config.requestPage((byte) 35,
							findStock.inputCode, null, -1, -1, -1,
							-1);
				} else if (findStock.state == 13) {
					MyApp.config.requestPage(
							(byte) 36, findStock.inputCode,
							null, -1, -1, -1, -1);
				} else if (findStock.state == 15) {
					MyApp.config.requestPage(
							(byte) 48, findStock.inputCode,
							null, -1, -1, -1, -1);
				} else if (findStock.state == 16) {
					MyApp.config.requestPage(
							(byte) 37, findStock.inputCode,
							null, -1, -1, -1, -1);
				} else if (findStock.state == 17) {
					MyApp.config.requestPage(
							(byte) 38, findStock.inputCode,
							null, -1, -1, -1, -1);
				} else {
					MyApp.config.requestPage(
							(byte) 48, findStock.inputCode,
							null, -1, -1, -1, -1);
				}
			}
		} catch (Exception err) {
			findStock.dismissProgress();
			if (!findStock.isFinishing()) {
				findStock.showServerError(findStock);
			}
			// A failed request posts no 264, so the earlier results are not taken as this search's.
			MyApp.config.connecting = false;
			return;
		}
		// Reached after a request that did not throw: isRequesting is cleared and 264 is posted
		// for the UI handler.
		MyApp.config.connecting = false;
		Message msgStopProgress = new Message();
		msgStopProgress.what = 264;
		findStock.searchHandler.sendMessage(msgStopProgress);
	}
}
