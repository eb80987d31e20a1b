/*
 * Key filter for the optional-update dialog: consuming Search and Back keeps it open, so the user
 * must choose between updating and skipping.
 */
package com.telrazo.stock.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class OptionalUpdateKeyListener implements DialogInterface.OnKeyListener {
	private UpdateDialog owner;

	OptionalUpdateKeyListener(UpdateDialog inOwner) {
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
