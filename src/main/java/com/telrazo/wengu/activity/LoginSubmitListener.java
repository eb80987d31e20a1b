/*
 * Validates the login dialog on click and starts the login in the background. An empty username,
 * then an empty password, each stops with a toast. Only when both are filled and checkNetwork
 * passes does it show the progress dialog and start a LoginTask3 thread, whose result reaches
 * loginResultHandler.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class LoginSubmitListener implements View.OnClickListener {
	private AddQuestion activity;
	LoginSubmitListener(AddQuestion activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// 验证功能
		AddQuestion.hideLoginKeyboard(activity);
		if (TextUtils.isEmpty(
				((EditText) activity.loginDialog.findViewById(R.id.username))
						.getText().toString())) {
			Toast.makeText(activity, "\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
		} else {
			// 获取界面输入的 密码
			if (TextUtils.isEmpty(
					((EditText) activity.loginDialog.findViewById(R.id.password))
							.getText().toString())) {
				Toast.makeText(activity, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			}
			// 验证用户名密码
			else {
				if (AddQuestion.checkNetwork(activity, true)) {
					// 显示 提交对话框
					activity.showProgressDialog();
					new Thread(new LoginTask3(activity)).start();
				}
			}
		}		

	}

}
