/*
 * A message with what equal to 1 casts obj to a NotificationManager and cancels notification id 1;
 * every other code is ignored.
 */
package norvevia.exch.ui;

import android.app.NotificationManager;
import android.os.Handler;
import android.os.Message;

final class MTBuyCoupon2RepayNotifyHandler extends Handler
{
    private MTBuyCoupon2RepayActivity activity;

    MTBuyCoupon2RepayNotifyHandler( MTBuyCoupon2RepayActivity cashCouponsActivity )
    {
        activity = cashCouponsActivity;
    }

    @Override
    public void handleMessage( Message message )
    {
        switch ( message.what )
        {
            case 1:
                // The sender must put a NotificationManager in obj, or this cast throws.
                NotificationManager notificationManager = (NotificationManager) message.obj;
                notificationManager.cancel( 1 );
                break;
        }
    }
}
