/*
 * Toggles whether newPasswordInput shows its text. Checked switches to a visible-password input
 * type, and unchecked goes back to a masked text password.
 */
package norvevia.exch.ui;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * 可见切换
 */
final class PasswordVisibilityListener3 implements android.widget.CompoundButton.OnCheckedChangeListener {
	private CompleteXCTUserFindPassword activity;

	PasswordVisibilityListener3(CompleteXCTUserFindPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			activity.newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		// After the input type changes, the cursor is placed back at the end of the current text.
		activity.newPasswordInput.setSelection(activity.newPasswordInput.getText().length());
	}
}
