/*
 * Dialog button listener that sets the shared TradeConstants.hasLoaded flag to true when clicked;
 * it changes nothing on the activity.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import com.norvevia.account.TradeConstants;

final class SetFlagClickListener implements DialogInterface.OnClickListener 
{
    private TradeLoginActiv activity;

    SetFlagClickListener(TradeLoginActiv mainActivity)
    {
        this.activity = mainActivity;
    }

    public final void onClick(DialogInterface dialog, int which) 
    {
        TradeConstants.hasLoaded = true;
    }

}
