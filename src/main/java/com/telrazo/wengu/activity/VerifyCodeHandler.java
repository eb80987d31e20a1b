/*
 * Handles the verification-code request result for the ask screen. On success it dismisses
 * progress and shows a toast telling the user to watch for the code's text message. On failure it
 * shows the session's error text unless the screen is finishing.
 */
package com.telrazo.wengu.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;

final class VerifyCodeHandler extends Handler {
	private AskQuestion askQuestion;

	VerifyCodeHandler(AskQuestion askQuestion) {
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
				Thread.currentThread().interrupt();
				askQuestion.dismissProgress();
				Toast.makeText(askQuestion,
						"验证码获取成功，请注意接收验证码短信！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
