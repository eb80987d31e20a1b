/*
 * Dialog button handler that only dismisses the dialog; the stored activity is not read here.
 */
package com.telrazo.stock.base;

import android.content.DialogInterface;

final class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    DismissClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    private BaseActivity activity;
}
