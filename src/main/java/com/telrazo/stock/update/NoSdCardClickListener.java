/*
 * Acknowledgement button of the no-SD-card alert; cancelling it ends the update attempt without
 * downloading.
 */
package com.telrazo.stock.update;

import android.content.DialogInterface;

final class NoSdCardClickListener implements android.content.DialogInterface.OnClickListener {
	private UpdateDialog owner;
	
	NoSdCardClickListener(UpdateDialog inOwner) {
		owner = inOwner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int i) {
		dialog.cancel();
	}
}
