/*
 * Handles message code 1 by cancelling notification id 1, taking the NotificationManager from the
 * message's obj; other codes are ignored.
 */
package norvevia.exch.ui;

import android.app.NotificationManager;
import android.os.Handler;
import android.os.Message;

/**
 * 收到消息后取消对应的通知
 *
 */
final class DepartSelectHandler extends Handler {
    private DepartSelectActiv activity;

    DepartSelectHandler(DepartSelectActiv activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                ((NotificationManager) message.obj).cancel(1);
            default:
        }
    }
}
