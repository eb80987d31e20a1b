/*
 * Handles the login result for the ask screen. On success it saves the user id and name to the
 * userconfig preferences and saves or clears the auth token according to the login dialog's
 * checkbox. It then closes the dialog, resets my-questions paging and submits the pending
 * question. On failure it shows the error text.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.base.PreferenceStore;

final class LoginResultHandler extends Handler {
	private AskQuestion askQuestion;
	
	LoginResultHandler(AskQuestion askQuestion) {
		this.askQuestion = askQuestion;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 264:
			if (MyApp.userSession.ackStatus != 1) {
				Thread.currentThread().interrupt();
				askQuestion.dismissProgress();
				if (!askQuestion.isFinishing())
					askQuestion.showInfoDialog(askQuestion, QaApiClient
							.getErrorMessage(MyApp.userSession.errorCode));
			} else {
				PreferenceStore store = new PreferenceStore(askQuestion,
						"userconfig");
				store.putInt("userid", MyApp.userSession.userId);
				store.overwriteString("username", MyApp.userSession.username);

				CheckBox remember = (CheckBox) askQuestion.loginDialog
						.findViewById(R.id.checkBox);
				// An unchecked box stores an empty auth string, so any previously saved token is
				// overwritten rather than kept.
				if (remember.isChecked()) {
					store.overwriteString("auth", MyApp.userSession.authToken);
				} else {
					store.overwriteString("auth", "");
				}
				Thread.currentThread().interrupt();
				askQuestion.dismissProgress();
				askQuestion.loginDialog.dismiss();
				// Paging is reset before submitQuestion, so the my-questions list starts again
				// from page 1.
				MyApp.userSession.myQuestionPage = 1;
				MyApp.userSession.myQuestionTotalPages = 1;
				MyApp.userSession.myQuestions = null;

				askQuestion.submitQuestion();
			}
			break;
		}
	}
}
