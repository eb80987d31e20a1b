/*
 * Key filter for the mandatory-update dialog: returning true for Search and Back consumes those
 * keys, so neither closes the dialog; all other keys pass through.
 */
package com.telrazo.stock.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ForcedUpdateKeyListener implements DialogInterface.OnKeyListener {
	private UpdateDialog owner;

	ForcedUpdateKeyListener(UpdateDialog inOwner) {
		owner = inOwner;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH
				|| keyCode == KeyEvent.KEYCODE_BACK)
			return true;

		return false;
	}
}
