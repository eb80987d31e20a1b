/*
 * Dialog button handler that only dismisses the dialog; the stored activity is not read here.
 */
package com.telrazo.stock.base;

import android.content.DialogInterface;

final class CancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    CancelClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    private BaseActivity activity;
}
