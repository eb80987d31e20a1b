/*
 * Loads a news article on a worker thread with fetchArticle. If favorites is set afterwards, it
 * posts message 264 so the UI handler shows the text. Otherwise it dismisses the progress dialog
 * itself.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

/**
 * 创建一个新的线程 查询服务器资讯
 */
final class NewsDetailsLoadTask implements Runnable {

	private NewsDetails newsDetails;
	
	NewsDetailsLoadTask(NewsDetails newsDetails) {
		this.newsDetails = newsDetails;
	}

	@Override
	public final void run() {
		// Gives this worker thread a Looper, which Android needs before a Handler or Toast is made
		// on it.
		Looper.prepare();
		newsDetails.fetchArticle();
		// favorites being non-null is taken as the sign that loading succeeded.
		if (MyApp.config.favorites != null) {
			Message msgStopProgress = new Message();
			msgStopProgress.what = 264;
			newsDetails.handler.sendMessage(msgStopProgress);
		} else {
			Thread.currentThread().interrupt();
			if (newsDetails.progressDialog != null) {
				newsDetails.progressDialog.dismiss();
			}
		}
	}
}
