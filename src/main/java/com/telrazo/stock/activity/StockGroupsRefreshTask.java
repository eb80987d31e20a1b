/*
 * Runs on a worker thread to load the group ranking page. It issues request type 64 with the
 * static sort settings of StockGroups while MyApp.config.connecting is true. It then clears the
 * flag and posts message 264 to uiHandler, whether or not the request failed.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

final class StockGroupsRefreshTask implements Runnable {
	private StockGroups groups;

	StockGroupsRefreshTask(StockGroups groups) {
		this.groups = groups;
	}

	@Override
	public final void run() {
		// Prepares a Looper for this worker thread, which Android needs before a Handler can be
		// created on it.
		Looper.prepare();
		MyApp.config.connecting = true;
		try {
			if (StockGroups.ensureDataLoaded()) {
				MyApp.config.requestPage((byte) 64, null, null, StockGroups.initialSortType, StockGroups.sortType,
						StockGroups.sortOrder, StockGroups.initialSortOrder);
			}
		} catch (Exception exception) {
			// The error is shown only while the screen has window focus.
			if (groups.windowFocused) {
				groups.showServerError(groups);
			}
		}
		MyApp.config.connecting = false;
		Message message = new Message();
		message.what = 264;
		groups.uiHandler.sendMessage(message);
	}
}
