/*
 * Handles the result of an ask-question request on the main thread. On failure it shows the
 * session's error text, unless the screen is finishing. On success it deletes the attachment,
 * closes the ask screen, selects Wengu's first tab, resets the my-questions paging and list, and
 * opens Wengu.
 */
package com.telrazo.wengu.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;

final class AskSuccessHandler extends Handler {
	private AskQuestion askQuestion;
	
	AskSuccessHandler(AskQuestion askQuestion) {
		this.askQuestion = askQuestion;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Only message code 264 is handled, and other codes are ignored; an ackStatus of 1 in the
		// shared session is the success case.
		case 264:
			if (MyApp.userSession.ackStatus != 1) {
				Thread.currentThread().interrupt();
				askQuestion.dismissProgress();
				if (!askQuestion.isFinishing())
					askQuestion.showInfoDialog(askQuestion, QaApiClient
							.getErrorMessage(MyApp.userSession.errorCode));
			} else {
				AskQuestion.deleteAttachment(askQuestion.attachPath);
				// The path is cleared after the delete, so the screen no longer points at the
				// removed file.
				askQuestion.attachPath = "";
				Thread.currentThread().interrupt();
				askQuestion.dismissProgress();
				Toast.makeText(askQuestion, "提问成功！", Toast.LENGTH_SHORT)
						.show();
				askQuestion.finish();
				Wengu.currentTab = 0;
				MyApp.userSession.lastOpenedIndex = -1;
				MyApp.userSession.myQuestionPage = 1;
				MyApp.userSession.myQuestionTotalPages = 1;
				MyApp.userSession.myQuestions = null;
				askQuestion.startActivityForward(askQuestion, Wengu.class);
			}
			break;
		}
	}
}
