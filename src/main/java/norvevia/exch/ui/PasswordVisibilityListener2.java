package norvevia.exch.ui;

import android.widget.CompoundButton;

final class PasswordVisibilityListener2 implements CompoundButton.OnCheckedChangeListener {

	PasswordVisibilityListener2(CompleteXCTUserLogin activity){
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if (arg1){
			// InputType 0x90 is the visible-password variation, so text is shown. 0x81 is the text
			// class plus the password variation, so text is masked.
			activity.passwordEdit.setInputType(0x90);
		} else {
			activity.passwordEdit.setInputType(0x81);
		}
		
		//将光标移到密码框的最后位置
		activity.passwordEdit.setSelection(activity.passwordEdit.getText().length());
	}
	
	private CompleteXCTUserLogin activity;
}
