/*
 * A message with what equal to 1 cancels notification id 1 through the NotificationManager carried
 * in obj; every other message code passes through without effect.
 */
package norvevia.exch.ui;

import android.app.NotificationManager;
import android.os.Handler;
import android.os.Message;

final class TraderSelectHandler extends Handler
{
    private TraderSelectActiv activity;

    TraderSelectHandler( TraderSelectActiv activ )
    {
        activity = activ;
    }

    @Override
    public void handleMessage( Message message )
    {
        switch ( message.what )
        {
            case 1:
                NotificationManager notificationManager = (NotificationManager) message.obj;
                notificationManager.cancel( 1 );
                break;
        }
    }
}
