/*
 * Requests a verification code for registerDialog. The username read there must be non-empty and
 * exactly 11 characters, or a toast shows. When valid, mode "reg" makes AccountCheckTask read
 * registerDialog, and startRequestTask is called.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class ResetPasswordCodeRequestListener implements View.OnClickListener {
	private AddQuestion activity;
	ResetPasswordCodeRequestListener(AddQuestion activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		String username = ((EditText) activity.registerDialog.findViewById(R.id.username)).getText().toString();
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(activity, "\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
		}else if(username.length() != 11){
			Toast.makeText(activity, "\u7528\u6237\u540d\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT).show();
		}else {
			// 置请求验证码标志为注册
			activity.mode = "reg";
			AddQuestion.startRequestTask(activity);
		}		
	}

}
