/*
 * Runs off the UI thread to request a mobile verification code. It takes the username from
 * registerDialog when activity.mode is "reg" and from passwordDialog otherwise, then passes it
 * with the mode to checkMobileCode. It then posts 264 to codeResultHandler whether or not that
 * call threw.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.stock.activity.MyApp;

/**
 * 根据请求验证码标志区分用户名来源，然后传递到网络请求accountCheck
 */
final class AccountCheckTask implements Runnable {
	private AddQuestion activity;
	AccountCheckTask(AddQuestion activity) {
		this.activity = activity;
	}

	public final void run() {
		Looper.prepare();
		try {
			String username = "";
			// 获取请求验证码标志
			String actionFlag = activity.mode;
			// 注册用户名
			if (actionFlag.equals("reg")) {
				username = ((EditText) activity.registerDialog
						.findViewById(R.id.username)).getText().toString();
			}
			// 重设密码用户名
			else {
				username = ((EditText) activity.passwordDialog
						.findViewById(R.id.username)).getText().toString();
			}
			MyApp.userSession.checkMobileCode(username, actionFlag);
		} catch (Exception e) {

		}
		// codeResultHandler gets 264 even after an exception.
		Message msg = new Message();
		msg.what = 264;
		activity.codeResultHandler.sendMessage(msg);
	}

}
