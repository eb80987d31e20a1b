/*
 * Checks the password dialog's name field, which must be non-empty and exactly 11 characters long.
 * If it passes, registerTag is set to "pwd" and the password-code task starts; if a check fails, a
 * toast is shown instead.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class VerifyPhoneClick implements View.OnClickListener {
	private AskQuestion askQuestion;
	
	VerifyPhoneClick(AskQuestion askQuestion) {
		this.askQuestion = askQuestion;
	}
	
	@Override
	public final void onClick(View v) {
		EditText phone = (EditText) askQuestion.passwordDialog
				.findViewById(R.id.username);
		String uname = phone.getText().toString();
		if (TextUtils.isEmpty(uname)) {
			Toast.makeText(askQuestion, "用户名不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (uname.length() != 11) {
			Toast.makeText(askQuestion, "用户名不正确",
					Toast.LENGTH_SHORT).show();
		} else {
			// The tag is set before the task is started.
			askQuestion.registerTag = "pwd";
			AskQuestion.startPasswordCodeTask(askQuestion);
		}
	}
}
