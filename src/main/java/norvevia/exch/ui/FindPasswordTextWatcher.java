/*
 * Enables finishButton once the phone field holds at least 11 characters and the new password at
 * least 6. Enables doneButton only when the code field holds exactly 6 characters.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 根据输入框内字符长度，修改按钮状态
 */
final class FindPasswordTextWatcher implements TextWatcher {
	private CompleteXCTUserFindPassword activity;

	FindPasswordTextWatcher(CompleteXCTUserFindPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if ("".equals(activity.phoneInput.getText().toString().trim()) || "".equals(activity.newPasswordInput.getText().toString().trim())) {
			activity.finishButton.setEnabled(false);
		}

		// Lengths count raw characters, spaces included. An 11-character phone with a 5-character
		// password leaves the button disabled.
		if (activity.phoneInput.getText().length() >= 11 && activity.newPasswordInput.getText().length() >= 6) {
			activity.finishButton.setEnabled(true);
		} else {
			activity.finishButton.setEnabled(false);
		}

		// Exactly 6 is needed: 5 or 7 characters both disable doneButton.
		if (activity.codeInput.getText().length() != 6) {
			activity.doneButton.setEnabled(false);
		} else {
			activity.doneButton.setEnabled(true);
		}
	}
}
