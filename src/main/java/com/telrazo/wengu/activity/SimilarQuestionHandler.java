/*
 * Handles message 264 for the similar-question screen. On success it renders the list if one is
 * present, updates the load-more visibility and dismisses progress. On failure it dismisses
 * progress and may show the error.
 */
package com.telrazo.wengu.activity;

import android.os.Handler;
import android.os.Message;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;

final class SimilarQuestionHandler extends Handler {
	private SimilarQuestion question;
	
	SimilarQuestionHandler(SimilarQuestion question) {
		this.question = question;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 264:
			if (MyApp.userSession.ackStatus != 1) {
				Thread.currentThread().interrupt();
				question.dismissProgress();
				// On failure the dialog is gated by windowFocused, not by isFinishing.
				if (question.windowFocused)
					question.showInfoDialog(question, QaApiClient
							.getErrorMessage(MyApp.userSession.errorCode));
			} else {
				if (MyApp.userSession.similarQuestions != null) {
					question.showSimilarQuestions();
				}
				// This runs even when the list is null.
				question.updateLoadMoreVisibility();
				Thread.currentThread().interrupt();
				question.dismissProgress();
			}
			break;
		}
	}
}
