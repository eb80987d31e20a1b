/*
 * Handler that, for what 1, cancels notification id 1 on the NotificationManager passed as
 * msg.obj; other what values are ignored.
 */
package norvevia.exch.ui;

import android.app.NotificationManager;
import android.os.Handler;
import android.os.Message;

final class NotificationCancelHandler2 extends Handler {
    private MTSellCoupon2RepayActivity activity;

    NotificationCancelHandler2(MTSellCoupon2RepayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The sender must put a NotificationManager in obj, or this cast throws.
                NotificationManager mManager = (NotificationManager) msg.obj;
                mManager.cancel(1);
                break;
        }
    }
}
