package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Sector stocks: handles the ranking reply of the sector (264) and a redraw after a rotation (272).
 */
final class RankGroupsDataHandler extends Handler {
	private RankGroups groups;

	RankGroupsDataHandler(RankGroups groups) {
		this.groups = groups;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 264:
				if (MyApp.config.errorMessage != null) {
					groups.dismissProgress();
					if (groups.windowFocused)
						groups.showInfoDialog(groups, MyApp.config.errorMessage);
					MyApp.config.errorMessage = null;
				} else if (MyApp.config.lastType == 1) {
					groups.dismissProgress();
					MyApp.config.lastType = 0;
					if (MyApp.config.nameSet) {
						try {
							MyApp.getInstance().saveSettings();
						} catch (Exception ex) {
						}
					}
					groups.requestPage();
				} else {
					groups.showTitle();
					groups.buildRows();
					groups.updateList();
					groups.dismissProgress();
					if (MyApp.config.allPages == null || MyApp.config.allPages.length <= 0)
						Toast.makeText(groups, "没有数据！", Toast.LENGTH_SHORT).show();
					else
						groups.refreshData();
				}
				break;
			case 272:
				groups.showTitle();
				groups.buildRows();
				groups.updateList();
				break;
			default:
				break;
		}
	}
}
