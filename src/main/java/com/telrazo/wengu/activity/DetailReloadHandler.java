/*
 * Handles the question reload result for the detail screen. On success it refreshes the owner
 * button, fills the question fields, then shows or loads answers, and only then dismisses
 * progress. On failure it shows the session's error text unless the screen is finishing.
 */
package com.telrazo.wengu.activity;

import android.os.Handler;
import android.os.Message;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;

final class DetailReloadHandler extends Handler {
	private QuestionDetail detail;
	
	DetailReloadHandler(QuestionDetail detail) {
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
				detail.updateOwnerButton();
				detail.fillQuestionInfo();
				QuestionDetail.showOrLoadAnswers(detail);
				Thread.currentThread().interrupt();
				detail.dismissProgress();
			}
			break;
		}
	}
}
