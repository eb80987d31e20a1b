package com.telrazo.wengu.activity;

import android.os.Handler;
import android.os.Message;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;

final class DetailLoadHandler extends Handler {
	private QuestionDetail detail;
	
	DetailLoadHandler(QuestionDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 264:
			// Status and error code come from this screen's bestAnswerResult, not from the session.
			if (detail.bestAnswerResult.startIndex != 1) {
				Thread.currentThread().interrupt();
				detail.dismissProgress();
				if (!detail.isFinishing())
					detail.showInfoDialog(detail, QaApiClient
							.getErrorMessage(detail.bestAnswerResult.endIndex));
			} else {
				Thread.currentThread().interrupt();
				detail.dismissProgress();

				// My-question paging is reset so that list reloads from page 1.
				MyApp.userSession.myQuestionPage = 1;
				MyApp.userSession.myQuestionTotalPages = 1;
				MyApp.userSession.myQuestions = null;

				// The answer id and its accept flag are passed straight from bestAnswerResult.
				QuestionDetail.updateAcceptFlag(detail, 
						detail.bestAnswerResult.code,
						detail.bestAnswerResult.name);
			}
			break;
		}
	}
}
