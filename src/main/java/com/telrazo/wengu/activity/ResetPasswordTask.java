/*
 * Worker that reads username, password and verification code from registerDialog and passes them
 * to userSession.register. It then posts 264 to registerResultHandler so the UI can read the
 * session outcome.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.stock.activity.MyApp;

final class ResetPasswordTask implements Runnable {
	private AddQuestion activity;
	ResetPasswordTask(AddQuestion activity) {
		this.activity = activity;
	}

	public final void run() {
		Looper.prepare();
		try {
			EditText username = (EditText) activity.registerDialog.findViewById(R.id.username);
			// Only R.id.password is sent; ResetPasswordSubmitListener used R.id.password1 just to
			// confirm it matches.
			EditText password = (EditText) activity.registerDialog.findViewById(R.id.password);
			EditText rand = (EditText) activity.registerDialog.findViewById(R.id.verifycode);
			String name = username.getText().toString();
			String pwd = password.getText().toString();
			String randCode = rand.getText().toString();
			// 网络请求注册
			MyApp.userSession.register(name,randCode,pwd);
		} catch (Exception e) {
			
		}
		// registerResultHandler gets 264 even when reading the fields or register throws.
		Message msg = new Message();
		msg.what = 264;
		activity.registerResultHandler.sendMessage(msg);
	}

}
