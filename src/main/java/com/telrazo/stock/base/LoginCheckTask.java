/*
 * Runs the data load through BaseActivity.ensureDataLoaded while keeping MyApp.config.connecting
 * true. It then posts message 265 to the activity's handler on success, or 264 on a false result
 * or an exception, showing a server error first in the exception case.
 */
package com.telrazo.stock.base;

import android.os.Looper;
import android.os.Message;

import com.telrazo.stock.activity.MyApp;

final class LoginCheckTask implements Runnable {
    private BaseActivity activity;

    LoginCheckTask(BaseActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void run() {
		// Gives this thread a Looper; Looper.prepare throws if the thread already has one, so each
		// run needs its own thread.
		Looper.prepare();
		MyApp.config.connecting=true;
		try {
			if(BaseActivity.ensureDataLoaded()) {
				
				MyApp.config.connecting=false;
				
				Message m=new Message();
				m.what=265;
				activity.handler.sendMessage(m);
				return;
			}
		} catch (Exception e) {
			activity.showServerError(activity);
		}
		
		MyApp.config.connecting=false;
		Message m=new Message();
		m.what=264;
		activity.handler.sendMessage(m);
	}
}
