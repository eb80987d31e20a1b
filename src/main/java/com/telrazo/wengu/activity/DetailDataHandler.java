package com.telrazo.wengu.activity;

import android.os.Handler;
import android.os.Message;

import com.telrazo.protocol.QaApiClient;

final class DetailDataHandler extends Handler {
	private QuestionDetail detail;
	
	DetailDataHandler(QuestionDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 264:
			// Status and error code come from this screen's protocolClient, not from the session.
			if (detail.protocolClient.ackStatus != 1) {
				Thread.currentThread().interrupt();
				detail.dismissProgress();
				if (!detail.isFinishing())
					detail.showInfoDialog(detail, QaApiClient
							.getErrorMessage(detail.protocolClient.errorCode));
			} else {
				Thread.currentThread().interrupt();
				detail.dismissProgress();
				// Page, answers and total pages are all taken from protocolClient.
				detail.onAnswerSubmitted(detail.protocolClient.answerPage,
						detail.protocolClient.answers,
						detail.protocolClient.totalPages);
			}
			break;
		}
	}
}
