/*
 * Negative button of the optional-update dialog: it only dismisses the dialog, so the app stays on
 * its current version.
 */
package com.telrazo.stock.update;

import android.content.DialogInterface;

final class SkipClickListener implements android.content.DialogInterface.OnClickListener {
	private UpdateDialog owner;
	
	SkipClickListener(UpdateDialog inOwner) {
		owner = inOwner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
