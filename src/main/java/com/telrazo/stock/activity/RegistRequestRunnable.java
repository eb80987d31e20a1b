/*
 * Background job that reads the name and password from Regist's inputs and sends request type 2
 * through MyApp.config with the connecting flag set. It reports to registHandler with 0 when the
 * request throws and 264 otherwise.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

final class RegistRequestRunnable implements Runnable {
	private Regist regist;
	
	RegistRequestRunnable(Regist regist)
	{
		this.regist = regist;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		String name;
		String password;
		Message msg;
		
		// 发送请求
		name = regist.nameInput.getText().toString();
		password = regist.passwordInput.getText().toString();
		
		MyApp.config.connecting = true;
		
		try
		{
			MyApp.config.requestPage((byte) 2,
					name,
					password,
					-1,
					-1,
					-1,
					-1);
		}
		catch(Exception ex)
		{
			// The flag is cleared on both paths; 0 only closes progress, while 264 makes the
			// handler read the result from config.
			MyApp.config.connecting = false;
			
			msg = new Message();
			msg.what = 0;
			regist.registHandler.sendMessage(msg);
			return;
		}
		
		MyApp.config.connecting = false;
		
		msg = new Message();
		msg.what = 264;
		regist.registHandler.sendMessage(msg);
	}
}
