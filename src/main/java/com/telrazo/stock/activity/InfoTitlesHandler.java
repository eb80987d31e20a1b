/*
 * Reacts to message code 264 on the titles screen. It chooses among retrying, showing an error,
 * showing an empty-data toast and showing the list. The choice depends on errorMessage, lastType
 * and lines in MyApp.config, and every branch either dismisses the progress indicator or reloads.
 */
package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class InfoTitlesHandler extends Handler {

	private InfoTitles titles;

	InfoTitlesHandler(InfoTitles titles) {
		this.titles = titles;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 264:
			if (MyApp.config.errorMessage != null) {
				Thread.currentThread().interrupt();
				titles.dismissProgress();
				// One particular error text clears connected, errorMessage and lastType and
				// reloads the titles instead of showing a dialog.
				if (MyApp.config.errorMessage.equals("\u7528\u6237\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u9000\u51fa\u540e\u91cd\u65b0\u8fdb\u5165!")) {
					MyApp.config.connected = false;
					MyApp.config.errorMessage = null;
					MyApp.config.lastType = 0;
					titles.loadTitles();
				} else {
					// The dialog appears only while the window has focus, but the error is cleared
					// either way, so it is not reported again.
					if (titles.windowFocused)
						titles.showInfoDialog(titles, MyApp.config.errorMessage);
					MyApp.config.errorMessage = null;
				}
			} else {
				// When lastType is 1, it is reset to 0 and the titles are reloaded rather than
				// shown.
				if (MyApp.config.lastType == 1) {
					Thread.currentThread().interrupt();
					titles.dismissProgress();
					MyApp.config.lastType = 0;
					titles.loadTitles();
				} else {
					if (MyApp.config.lines == null) {
						Thread.currentThread().interrupt();
						titles.dismissProgress();
						Toast.makeText(titles, "\u672a\u53d6\u5230\u6570\u636e\uff01", Toast.LENGTH_SHORT)
								.show();
					} else {
						// The footer's visibility follows lineFlag once the list has been shown.
						titles.showList();
						titles.setFooterVisible(MyApp.config.lineFlag);
						Thread.currentThread().interrupt();
						titles.dismissProgress();
					}
				}
			}
		default:
			break;
		}
	}
}
