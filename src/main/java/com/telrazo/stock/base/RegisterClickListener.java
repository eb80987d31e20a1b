/*
 * Dismisses the dialog, then asks the stored activity to open the Regist screen through
 * startActivityForward.
 */
package com.telrazo.stock.base;

import android.content.DialogInterface;

import com.telrazo.stock.activity.Regist;

final class RegisterClickListener
    implements android.content.DialogInterface.OnClickListener
{

    RegisterClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        activity.startActivityForward(activity, Regist.class);
    }

    private BaseActivity activity;
}
