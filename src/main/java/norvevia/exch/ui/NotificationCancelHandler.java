/*
 * Cancels notification id 1 when a code 1 message arrives. obj must hold the NotificationManager
 * to use, or the cast throws; other codes are ignored.
 */
package norvevia.exch.ui;

import android.app.NotificationManager;
import android.os.Handler;
import android.os.Message;

final class NotificationCancelHandler extends Handler {
    private FrameActiv activity;

    NotificationCancelHandler(FrameActiv activ) {
        this.activity = activ;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                ((NotificationManager) message.obj).cancel(1);
                return;
            default:
                return;
        }
    }
}
