/*
 * Runs on a worker thread to load questions for the current page through
 * MyApp.userSession.loadQuestions, at the session's current questionPage. It then sends message
 * 264 to groups.messageHandler.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

import com.telrazo.stock.quote.TechCache;

final class RankGroupsFetcher implements Runnable {
	private RankGroups groups;

	RankGroupsFetcher(RankGroups rankgroups) {
		groups = rankgroups;
	}

	@Override
	public final void run() {
		Looper.prepare();
		String key;
		String value;
		Message message;
		try {
			// Board-one pages query by tagid 1; other pages use the page name as the stockcode.
			if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
				key = "tagid";
				value = "1";
			} else {
				key = "stockcode";
				value = MyApp.config.currentPage.name;
			}
			MyApp.userSession.loadQuestions(MyApp.userSession.questionPage, key, value);
		} catch (Exception exception) {
		}
		// The message is sent even when loading threw.
		message = new Message();
		message.what = 264;
		groups.messageHandler.sendMessage(message);
	}
}
