/*
 * Worker that reads the name and password fields and sends request type 3. The selected board's
 * getStatus value is passed as the service id. It reports to serviceHandler with message 0 on an
 * exception and 264 on success.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

final class ServiceSubscribeRunnable implements Runnable {

	private ServiceSubscribe subscribe;

	ServiceSubscribeRunnable(ServiceSubscribe subscribe) {
		this.subscribe = subscribe;
	}

	@Override
	public final void run() {
		Looper.prepare();
		String userName = subscribe.nameInput.getText().toString();
		String password = subscribe.passwordInput.getText().toString();
		MyApp.config.connecting = true;
		try {
			// selectedService indexes MyApp.config.boards. An index out of range throws and takes
			// the message-0 path.
			int serviceId = MyApp.config.boards[subscribe.selectedService].getStatus();
			MyApp.config.requestPage((byte) 3, userName,
					password, serviceId, -1, -1, -1);
		} catch (Exception e) {
			// connecting is cleared on both paths before the message is posted.
			MyApp.config.connecting = false;
			Message msg = new Message();
			msg.what = 0;
			subscribe.serviceHandler.sendMessage(msg);
			return;
		}
		MyApp.config.connecting = false;
		Message msg = new Message();
		msg.what = 264;
		subscribe.serviceHandler.sendMessage(msg);
	}
}
