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
		String s;
		String s1;
		Message message;
		try {
			// Board-one stocks query by tagid "1". Others query by stockcode, using the stock's
			// name field.
			if (TechCache.isBoardOne(MyApp.config.currentPage.typeA)) {
				s = "tagid";
				s1 = "1";
			} else {
				s = "stockcode";
				s1 = MyApp.config.currentPage.name;
			}
			MyApp.userSession.loadQuestions(MyApp.userSession.questionPage, s, s1);
		} catch (Exception exception) {
		}
		// Sent even when loading throws, so dataHandler always hears back.
		message = new Message();
		message.what = 264;
		groups.messageHandler.sendMessage(message);
	}
}
