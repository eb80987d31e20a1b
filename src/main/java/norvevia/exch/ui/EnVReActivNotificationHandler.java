/*
 * Handler that cancels notification id 1 when it gets a message whose what is 1 and whose obj
 * holds the NotificationManager to use.
 */
package norvevia.exch.ui;

import android.app.NotificationManager;
import android.os.Handler;
import android.os.Message;

final class EnVReActivNotificationHandler extends Handler {
    private EnVReActiv activity;

    EnVReActivNotificationHandler(EnVReActiv enVReActiv) {
        this.activity = enVReActiv;
    }

	@Override
    public final void handleMessage(Message msg) {
        // Other what values are ignored, so obj is only cast when what is 1.
        switch (msg.what) {
            case 1:
                ((NotificationManager) msg.obj).cancel(1);
                return;
            default:
                return;
        }
    }
}
