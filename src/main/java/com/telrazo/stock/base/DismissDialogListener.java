/*
 * Closes the dialog whichever button was pressed, since the which value is never checked.
 */
package com.telrazo.stock.base;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    private BaseActivity activity;

    DismissDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
