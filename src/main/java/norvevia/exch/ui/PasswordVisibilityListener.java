/*
 * Switches the old and new password fields of ChangePasswordActiv between readable and masked
 * input, following the checked state of the toggle.
 */
package norvevia.exch.ui;

import android.text.InputType;
import android.widget.CompoundButton;

final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	PasswordVisibilityListener(ChangePasswordActiv activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if(isChecked){
			// The checked branch passes only the visible-password variation flag, while the
			// unchecked branch combines TYPE_CLASS_TEXT with the password variation. The two
			// fields are always given the same input type.
			this.activity.oldPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			this.activity.newPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}else{
			this.activity.oldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			this.activity.newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

	}
	private ChangePasswordActiv activity;
}
