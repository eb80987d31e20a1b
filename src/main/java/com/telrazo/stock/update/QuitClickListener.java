/*
 * Negative button of the mandatory-update dialog: it closes the dialog and calls restartApp; the
 * activity must be a StockMain, or the cast throws.
 */
package com.telrazo.stock.update;

import android.content.DialogInterface;

import com.telrazo.stock.activity.StockMain;

final class QuitClickListener implements android.content.DialogInterface.OnClickListener {
	private UpdateDialog owner;

	QuitClickListener(UpdateDialog inOwner) {
		owner = inOwner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();		
		((StockMain)this.owner.activity).restartApp();
	}
}
