/*
 * Validates the passwordDialog form and starts a password change. Checks run in order, and the
 * first failure shows a toast and stops. The username must be 11 characters, the old and both new
 * password fields non-empty, the two new fields equal, and the verification code non-empty. Only
 * then, if checkNetwork passes, does it show progress and start RegisterTask3, which reports to
 * passwordChangeHandler.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class RegisterSubmitListener implements View.OnClickListener {
	private AddQuestion activity;
	RegisterSubmitListener(AddQuestion activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		AddQuestion.hideLoginKeyboard(activity);
		String username = ((EditText)activity.passwordDialog.findViewById(R.id.username)).getText().toString();
		if(TextUtils.isEmpty(username)){
			Toast.makeText(activity, "\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
		}else if(username.length() != 11){
			Toast.makeText(activity, "\u7528\u6237\u540d\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT).show();
		}else{			
			String password = ((EditText)activity.passwordDialog.findViewById(R.id.oldPassword)).getText().toString();
			String newPassword = ((EditText)activity.passwordDialog.findViewById(R.id.newPassword)).getText().toString();
			String newPassword1 = ((EditText)activity.passwordDialog.findViewById(R.id.password)).getText().toString();
			if(TextUtils.isEmpty(password) || TextUtils.isEmpty(newPassword1) || TextUtils.isEmpty(newPassword)){
				Toast.makeText(activity, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			}else if(!newPassword1.equals(newPassword)){
				Toast.makeText(activity, "\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(((EditText)activity.passwordDialog.findViewById(R.id.verifycode)).getText().toString())){
				Toast.makeText(activity, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			}else{
				if (AddQuestion.checkNetwork(activity, true)) {
					activity.showProgressDialog();
					new Thread(new RegisterTask3(activity)).start();
				}				
			}
		}
	}

}
