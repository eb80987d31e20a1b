/*
 * Records that the user allowed location: logs an analytics event, sets agreeLocation to true in
 * the shared AppSettings and sends that value to messageHelper under isAgreeLocation, and only
 * then loads the traders.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;
import com.norvevia.account.AppSettings;

final class TraderLocationAllowedListener implements DialogInterface.OnClickListener
{
    private TraderSelectActiv activity;

    TraderLocationAllowedListener( TraderSelectActiv activ )
    {
        activity = activ;
    }

    @Override
    public void onClick( DialogInterface arg0, int arg1 )
    {
        MobclickAgent.onEvent( activity, "b_allow" );
        AppSettings.getInstance().agreeLocation = true;
        Object[] objects = new Object[1];
        // The flag is boxed into a one-element array, which updateCommInfo takes as its values.
        objects[0] = AppSettings.getInstance().agreeLocation;
        activity.messageHelper.updateCommInfo( "isAgreeLocation", objects );
        activity.loadTraders();
    }
}
