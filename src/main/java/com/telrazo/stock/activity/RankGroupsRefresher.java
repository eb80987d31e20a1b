/*
 * Worker-thread job that reloads the rank list. MyApp.config.connecting is set while the page for
 * the current selectedIndex, sortRange and sortType is requested. The flag is then cleared and
 * message 264 is sent to groups.configHandler.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

final class RankGroupsRefresher implements Runnable {
	private RankGroups groups;

	RankGroupsRefresher(RankGroups rankGroups) {
		groups = rankGroups;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		MyApp.config.connecting = true;

		Message msgObj;
		try {
			// The request runs only when ensureDataLoaded returns true. Errors show a server error
			// only while the window has focus.
			if (RankGroups.ensureDataLoaded())
				MyApp.config.requestPage((byte) 51, null, null, groups.selectedIndex, RankGroups.sortRange, RankGroups.sortType, -1);
		} catch (Exception e) {
			if (groups.windowFocused)
				groups.showServerError(groups);
		}
		MyApp.config.connecting = false;
		msgObj = new Message();
		msgObj.what = 264;
		groups.configHandler.sendMessage(msgObj);
	}
}
