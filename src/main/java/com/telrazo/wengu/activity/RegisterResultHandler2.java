/*
 * Handles the registration result for the ask screen. On success it tracks a registration event,
 * copies the register dialog's username into the session and the userconfig preferences, closes
 * the dialog and shows a message asking the user to log in. On failure it shows the session's
 * error text unless the screen is finishing.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.base.PreferenceStore;
import com.telrazo.stock.util.UmengEvents;

final class RegisterResultHandler2 extends Handler {
	private AskQuestion askQuestion;

	RegisterResultHandler2(AskQuestion askQuestion) {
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
				// The event is tracked only on success and before any UI change.
				UmengEvents.trackUserRegister(askQuestion);
				EditText username = (EditText) askQuestion.registerDialog
						.findViewById(R.id.username);
				MyApp.userSession.username = username.getText().toString();
				PreferenceStore store = new PreferenceStore(askQuestion,
						"userconfig");
				// Only the name is saved here; no auth token is stored, so a separate login is
				// still needed.
				store.overwriteString("username", MyApp.userSession.username);
				Thread.currentThread().interrupt();
				askQuestion.dismissProgress();
				askQuestion.registerDialog.dismiss();
				AskQuestion.showMessageDialog(askQuestion, "注册成功，请登录！");
			}
			break;
		}
	}
}
