/*
 * Validates the password dialog's fields before calling submitRegistration, stopping at the first
 * failed check with a toast. The checks run in this order: the name is non-empty, the name is
 * exactly 11 characters, three code and password fields are non-empty, the two password fields
 * match, and the verification code is non-empty.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class RegisterClick implements View.OnClickListener {
	private AskQuestion askQuestion;
	
	RegisterClick(AskQuestion askQuestion) {
		this.askQuestion = askQuestion;
	}
	
	@Override
	public final void onClick(View v) {
		// Keyboards are hidden before any check, so this happens whether or not validation passes.
		AskQuestion.hideDialogKeyboards(askQuestion);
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
			EditText vcode = (EditText) askQuestion.passwordDialog
					.findViewById(R.id.oldPassword);

			EditText passwordView = (EditText) askQuestion.passwordDialog
					.findViewById(R.id.password);

			EditText confirmView = (EditText) askQuestion.passwordDialog
					.findViewById(R.id.newPassword);

			String code = vcode.getText().toString();
			String password = passwordView.getText().toString();
			String confirm = confirmView.getText().toString();

			// The oldPassword field, read into code, is required here alongside the two password
			// fields.
			if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirm)
					|| TextUtils.isEmpty(code)) {
				Toast.makeText(askQuestion, "密码不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				// equals is case- and whitespace-sensitive, and no trimming happens beforehand.
				if (!confirm.equals(password)) {
					Toast.makeText(askQuestion, "两次输入的密码不一致",
							Toast.LENGTH_SHORT).show();
				} else {
					EditText codeView = (EditText) askQuestion.passwordDialog
							.findViewById(R.id.verifycode);
					String verifyCode = codeView.getText().toString();

					if (TextUtils.isEmpty(verifyCode)) {
						Toast.makeText(askQuestion, "验证码不能为空",
								Toast.LENGTH_SHORT).show();
					} else {
						askQuestion.submitRegistration();
					}
				}
			}
		}
	}
}
