/*
 * Dismisses the dialog and asks AppManager to exit the app, ignoring any exception from that. It
 * then calls restartApp on the stored activity in every case.
 */
package com.telrazo.stock.base;

import android.content.DialogInterface;

import norvevia.util.AppManager;

final class ExitClickListener
    implements android.content.DialogInterface.OnClickListener
{

    ExitClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        try
        {
            AppManager.getInstance();
            AppManager.exitApp();
        }
        catch (Exception exception) { }
        activity.restartApp();
    }

    private BaseActivity activity;
}
