/*
 * Worker for the password change that runs on its own thread. It reads username, old password, new
 * password and verification code from passwordDialog and hands them to userSession.changePassword.
 * It then posts 264 to passwordChangeHandler, which reads the outcome from the session.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.stock.activity.MyApp;

final class RegisterTask3 implements Runnable {
	private AddQuestion activity;
	RegisterTask3(AddQuestion activity) {
		this.activity = activity;
	}

	public final void run() {
		Looper.prepare();
		try {
			EditText usernameEdit = (EditText) activity.passwordDialog.findViewById(R.id.username);
			EditText post_password = (EditText) activity.passwordDialog.findViewById(R.id.oldPassword);
			// The confirm field R.id.password is not read here, because RegisterSubmitListener
			// already required it to equal this one.
			EditText newPassword = (EditText) activity.passwordDialog.findViewById(R.id.newPassword);
			EditText rand = (EditText) activity.passwordDialog.findViewById(R.id.verifycode);
			String username = usernameEdit.getText().toString();
			String password = post_password.getText().toString();
			String pwdnew = newPassword.getText().toString();
			String randCode = rand.getText().toString();

			// 网络请求修改密码,传入参数用户名，验证码，旧密码，新密码
			MyApp.userSession.changePassword(username,randCode, password, pwdnew);
		} catch (Exception e) {

		}
		// The 264 message is sent even after an exception, so passwordChangeHandler still hears back and
		// can check client status.
		Message msg = new Message();
		msg.what = 264;
		activity.passwordChangeHandler.sendMessage(msg);
	}

}
