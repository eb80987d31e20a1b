/*
 * Acknowledgement button of the low-space alert; it cancels the dialog, and no download follows.
 */
package com.telrazo.stock.update;

import android.content.DialogInterface;

final class LowSpaceClickListener implements android.content.DialogInterface.OnClickListener {
	private UpdateDialog owner;
	
	LowSpaceClickListener(UpdateDialog inOwner) {
		owner = inOwner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int i) {
		dialog.cancel();
	}
}
