/*
 * Records that the user denied location: logs an analytics event, stores agreeLocation as false in
 * AppSettings and sends it to messageHelper under isAgreeLocation before the trader list loads.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;
import com.norvevia.account.AppSettings;

final class TraderLocationDeniedListener implements DialogInterface.OnClickListener
{
    private TraderSelectActiv activity;

    TraderLocationDeniedListener( TraderSelectActiv activ )
    {
        activity = activ;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        MobclickAgent.onEvent( activity, "b_notallow" );
        AppSettings.getInstance().agreeLocation = false;
        Object[] objects = new Object[1];
        objects[0] = AppSettings.getInstance().agreeLocation;
        activity.messageHelper.updateCommInfo( "isAgreeLocation", objects );
        // Traders are loaded after a denial as well, so refusing location does not block the list.
        activity.loadTraders();
    }
}
