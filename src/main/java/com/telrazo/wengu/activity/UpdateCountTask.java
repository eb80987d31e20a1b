/*
 * Loads a page of similar questions for the current question, then sends message 264 to the
 * screen's similarLoadHandler whether or not the load succeeded.
 */
package com.telrazo.wengu.activity;

import android.os.Looper;
import android.os.Message;

import com.telrazo.stock.activity.MyApp;

final class UpdateCountTask implements Runnable {
	private SimilarQuestion question;
	
	UpdateCountTask(SimilarQuestion question) {
		this.question = question;
	}
	
	@Override
	public final void run() {
		// Looper.prepare throws if this thread already has a looper, so this is meant for a fresh
		// background thread.
		Looper.prepare();
		try {
			int page = MyApp.userSession.similarPage;
			// While loading is set, it asks for the next page; for example, a similarPage of 2
			// becomes 3.
			if (question.loading) {
				page += 1;
			}
			int id = Integer.parseInt(MyApp.userSession.currentQuestion.id);
			MyApp.userSession.loadSimilarQuestions(id, page);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as a null current question or a non-numeric id, ends up as
			// status and error code -1.
			MyApp.userSession.ackStatus = -1;
			MyApp.userSession.errorCode = -1;
		}

		Message m = new Message();
		m.what = 264;
		question.similarLoadHandler.sendMessage(m);
	}
}
