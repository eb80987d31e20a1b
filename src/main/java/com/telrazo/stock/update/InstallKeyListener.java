/*
 * Key filter for the install prompt: consuming Search and Back stops those keys from closing it,
 * so the user must press one of its buttons.
 */
package com.telrazo.stock.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class InstallKeyListener implements DialogInterface.OnKeyListener {

	private InstallPromptRunnable prompt;

	InstallKeyListener(InstallPromptRunnable prompt) {
		this.prompt = prompt;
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
