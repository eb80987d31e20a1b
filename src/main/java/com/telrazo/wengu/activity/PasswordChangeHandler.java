/*
 * Handles the password-change result for the ask screen. On success it copies the dialog's name
 * field into the session username, closes the password dialog and shows a message asking the user
 * to log in again. On failure it dismisses progress.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;

final class PasswordChangeHandler extends Handler {
	private AskQuestion askQuestion;

	PasswordChangeHandler(AskQuestion askQuestion) {
		this.askQuestion = askQuestion;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 264:
			if (MyApp.userSession.ackStatus != 1) {
				Thread.currentThread().interrupt();
				askQuestion.dismissProgress();
				// The error dialog appears only while windowFocused is set; otherwise a failure
				// just dismisses progress.
				if (askQuestion.windowFocused)
					askQuestion.showInfoDialog(askQuestion, QaApiClient
							.getErrorMessage(MyApp.userSession.errorCode));
			} else {
				EditText phone = (EditText) askQuestion.passwordDialog
						.findViewById(R.id.username);
				// The username comes from the dialog's field, not from the server reply.
				MyApp.userSession.username = phone.getText().toString();

				Thread.currentThread().interrupt();
				askQuestion.dismissProgress();
				askQuestion.passwordDialog.dismiss();
				AskQuestion.showMessageDialog(askQuestion, "密码修改成功，请重新登录！");
			}
			break;
		}
	}
}
