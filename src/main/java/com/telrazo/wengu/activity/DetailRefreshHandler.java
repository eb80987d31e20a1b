/*
 * Handles the answer-loading result for the question-detail screen on the main thread. On success
 * it renders answers only when the session's answer list is non-null. On failure it shows the
 * error text unless the screen is finishing. Progress is dismissed in both branches.
 */
package com.telrazo.wengu.activity;

import android.os.Handler;
import android.os.Message;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;

final class DetailRefreshHandler extends Handler {
	private QuestionDetail detail;
	
	DetailRefreshHandler(QuestionDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 264:
			if (MyApp.userSession.ackStatus != 1) {
				Thread.currentThread().interrupt();
				detail.dismissProgress();
				if (!detail.isFinishing())
					detail.showInfoDialog(detail, QaApiClient
							.getErrorMessage(MyApp.userSession.errorCode));
			} else {
				if (MyApp.userSession.answers != null) {
					detail.showAnswers();
				}
				Thread.currentThread().interrupt();
				detail.dismissProgress();
			}
			break;
		}
	}
}
