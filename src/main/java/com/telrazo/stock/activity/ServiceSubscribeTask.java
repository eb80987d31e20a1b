/*
 * Sends request type 5 on a worker thread. connecting is held while it runs. Message 265 is posted
 * on success and message 0 on an exception.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

/**
 * 开新线程向服务器发送请求
 */
final class ServiceSubscribeTask implements Runnable {

	private ServiceSubscribe serviceSubscribe;

	ServiceSubscribeTask(ServiceSubscribe serviceSubscribe) {
		this.serviceSubscribe = serviceSubscribe;
	}

	@Override
	public final void run() {
		// Gives this worker thread a Looper, which Android needs before a Handler or Toast is made
		// here.
		Looper.prepare();
		MyApp.config.connecting = true;
		try {
			// The request is sent only when ensureDataLoaded returns true; if it is false, 265 is
			// still posted.
			if (ServiceSubscribe.ensureDataLoaded()) {
				MyApp.config.requestPage((byte) 5, null, null,
						-1, -1, -1, -1);
			}
		} catch (Exception err) {
			// connecting is cleared before the failure message, so the handler sees no running
			// request.
			MyApp.config.connecting = false;
			Message msgStopProgress = new Message();
			msgStopProgress.what = 0;
			serviceSubscribe.serviceHandler.sendMessage(msgStopProgress);
			return;
		}
		MyApp.config.connecting = false;
		Message msgStopProgress = new Message();
		msgStopProgress.what = 265;
		serviceSubscribe.serviceHandler.sendMessage(msgStopProgress);
	}
}
