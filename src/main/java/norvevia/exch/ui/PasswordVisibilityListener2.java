/*
 * Shows or masks CompleteXCTUserLogin's password as its toggle is checked or unchecked.
 */
package norvevia.exch.ui;

import android.text.InputType;
import android.widget.CompoundButton;

final class PasswordVisibilityListener2 implements CompoundButton.OnCheckedChangeListener {

	PasswordVisibilityListener2(CompleteXCTUserLogin activity){
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Checked sets the visible-password variation, and unchecked sets text with the password
		// variation. Only the input type changes, never the text itself.
		if (isChecked){
			activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		
		//将光标移到密码框的最后位置
		activity.passwordEdit.setSelection(activity.passwordEdit.getText().length());
	}
	
	private CompleteXCTUserLogin activity;
}
