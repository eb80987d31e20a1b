/*
 * Dialog button handler with an empty body, for buttons that need a listener but take no action.
 */
package com.telrazo.stock.base;

import android.content.DialogInterface;

final class NoOpClickListener
    implements android.content.DialogInterface.OnClickListener
{

    NoOpClickListener()
    {
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
