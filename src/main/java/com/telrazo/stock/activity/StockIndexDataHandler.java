package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Hot indexes: handles the index quotes reply (264) and a redraw after a rotation (272).
 */
final class StockIndexDataHandler extends Handler {

	private StockIndex index;

	StockIndexDataHandler(StockIndex index) {
		this.index = index;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 264:
				if (MyApp.config.errorMessage != null) {
					index.dismissProgress();
					if (index.windowFocused) {
						index.showInfoDialog(index, MyApp.config.errorMessage);
					}
					MyApp.config.errorMessage = null;
					return;
				}
				// The link was re-established: save a new client id and ask again.
				if (MyApp.config.lastType == 1) {
					index.dismissProgress();
					MyApp.config.lastType = 0;
					if (MyApp.config.nameSet) {
						try {
							MyApp.getInstance().saveSettings();
						} catch (Exception e) {
						}
					}
					index.refreshReplies();
					return;
				}
				index.updateTicker();
				index.buildRows();
				index.showList();
				StockIndex.syncSelectedStock(index);
				index.dismissProgress();
				return;
			case 272:
				index.buildRows();
				index.showList();
				return;
			default:
				break;
		}
	}
}
