/*
 * Dialog button listener whose click takes no action; it keeps the login activity it is given.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
    private TradeLoginActiv activity;

    EmptyDialogClickListener(TradeLoginActiv mainActivity)
    {
        super();
        this.activity = mainActivity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
