/*
 * Validates the registerDialog form and starts registration, and any failed check shows a toast
 * and stops the rest. The username must be 11 characters, both password fields non-empty and
 * equal, and the verification code non-empty. Then, if checkNetwork passes, it calls showProgress
 * and starts ResetPasswordTask, which posts to registerResultHandler.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 提交注册
 */
final class ResetPasswordSubmitListener implements View.OnClickListener {
	private AddQuestion activity;
	ResetPasswordSubmitListener(AddQuestion activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		AddQuestion.hideLoginKeyboard(activity);
		String username = ((EditText) activity.registerDialog.findViewById(R.id.username)).getText().toString();
		if(TextUtils.isEmpty(username)){
			Toast.makeText(activity, "\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
		}else if(username.length() != 11){
			Toast.makeText(activity, "\u7528\u6237\u540d\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT).show();
		}else{			
			String password = ((EditText)activity.registerDialog.findViewById(R.id.password)).getText().toString();
			String password1 = ((EditText)activity.registerDialog.findViewById(R.id.password1)).getText().toString();
			if(TextUtils.isEmpty(password) || TextUtils.isEmpty(password1)){
				Toast.makeText(activity, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			}else if(!password.equals(password1)){
				Toast.makeText(activity, "\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(((EditText)activity.registerDialog.findViewById(R.id.verifycode)).getText().toString())){
				Toast.makeText(activity, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			}else{
				if (AddQuestion.checkNetwork(activity, true)) {
					// This path calls showProgress, whereas the login and password-change paths
					// call showProgressDialog.
					activity.showProgress();
					new Thread(new ResetPasswordTask(activity)).start();
				}				
			}
		}
	}

}
