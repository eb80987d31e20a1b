/*
 * Runs on a worker thread and marks the shared config as connecting. When no line text is cached,
 * it requests page content. It then posts message 0x108 to the activity's handler4, so the result
 * is handled on that handler's thread.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

final class InfoContentLoadRunnable implements Runnable {

    private InfoContent activity;

    InfoContentLoadRunnable(InfoContent activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A worker thread has no looper of its own, so one is prepared before any code that may
        // need it runs.
        Looper.prepare();

        MyApp.config.connecting = true;
        // The page is requested only when no line text is cached and ensureDataLoaded returns
        // true; in every case the handler is still notified below.
        if (MyApp.config.lineText == null && InfoContent.ensureDataLoaded()) {
            // Page type 16 is chosen only for return state 21 or 22 together with sub-state 31,
            // 32, 34 or 35; for example, state 21 with sub-state 33 gets type 17.
            if (this.activity.returnState == 21 || this.activity.returnState == 22) {
                if (this.activity.returnSubState == 34 || this.activity.returnSubState == 35 || this.activity.returnSubState == 31 || this.activity.returnSubState == 32) {
                    MyApp.config.requestPage((byte) 16, null, null, 2, -1, -1, -1);
                } else {
                    MyApp.config.requestPage((byte) 17, null, null, 2, -1, -1, -1);
                }
            } else {
                MyApp.config.requestPage((byte) 17, null, null, 2, -1, -1, -1);
            }
        }
        // The flag is cleared before the message is sent, so the handler already sees connecting
        // as false.
        MyApp.config.connecting = false;
        Message msg = new Message();
        msg.what = 0x108;
        this.activity.handler4.sendMessage(msg);
    }
}
