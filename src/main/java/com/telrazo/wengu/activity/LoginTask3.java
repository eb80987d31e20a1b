/*
 * Worker that reads the username and password from the login dialog and passes them to
 * userSession.login. It then posts 264 to loginResultHandler, so the UI side checks the session's
 * outcome after the call returns.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.stock.activity.MyApp;

final class LoginTask3 implements Runnable {
	private AddQuestion activity;
	LoginTask3(AddQuestion activity) {
		this.activity = activity;
	}

	public final void run() {
		// Gives this new thread a Looper; a second call on the same thread would throw.
		Looper.prepare();
		try {
			EditText post_name = (EditText) activity.loginDialog.findViewById(R.id.username);
			EditText post_password = (EditText) activity.loginDialog.findViewById(R.id.password);
			String username = post_name.getText().toString();
			String password = post_password.getText().toString();

			// 请求网络登录,传入参数：用户名，密码
			MyApp.userSession.login(username, password);
		} catch (Exception e) {
			
		}
		
		// loginResultHandler gets 264 even if login throws, so the result is reported either way.
		Message msg = new Message();
		msg.what = 264;
		activity.loginResultHandler.sendMessage(msg);
	}

}
