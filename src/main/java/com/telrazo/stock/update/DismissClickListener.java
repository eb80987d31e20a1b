/*
 * Negative-button handler of the post-download install prompt: it only dismisses the dialog, so no
 * installer is launched.
 */
package com.telrazo.stock.update;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
	private InstallPromptRunnable prompt;

	DismissClickListener(InstallPromptRunnable prompt) {
		this.prompt = prompt;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
