/*
 * Positive button of the install prompt: it dismisses the prompt and then asks the owning
 * UpdateDialog to launch the package installer.
 */
package com.telrazo.stock.update;

import android.content.DialogInterface;

final class InstallClickListener implements android.content.DialogInterface.OnClickListener {

	private InstallPromptRunnable prompt;

	InstallClickListener(InstallPromptRunnable prompt) {
		this.prompt = prompt;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		this.prompt.owner.openApkInstaller();
	}
}
