/*
 * Closes the dialog whichever item was chosen; the item index plays no part in what happens.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    private InfoMainSubscribeListener host;

    DismissDialogListener(InfoMainSubscribeListener host) {
        this.host = host;
    }

    public final void onClick(DialogInterface dialog, int item) {
        dialog.dismiss();
    }
}
