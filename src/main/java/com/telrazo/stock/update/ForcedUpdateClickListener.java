/*
 * Positive button of the mandatory-update dialog: it requires a mounted SD card and enough space,
 * then opens the progress dialog and starts the download.
 */
package com.telrazo.stock.update;

import android.content.DialogInterface;

import com.telrazo.stock.util.SystemUtils;

final class ForcedUpdateClickListener implements android.content.DialogInterface.OnClickListener {
	private UpdateDialog owner;

	ForcedUpdateClickListener(UpdateDialog inOwner) {
		owner = inOwner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		if (!SystemUtils.isSdCardMounted()) {
			owner.noSdCardHandler.sendEmptyMessage(0);
			return;
		}

		// If the size lookup fails it returns -1, which always passes the space check.
		int requireSize = owner.getRemoteFileSize();
		if (requireSize > SystemUtils.getAvailableStorage()) {
			owner.lowSpaceHandler.sendEmptyMessage(0);
			return;
		}

		owner.showProgressDialog();

		owner.startDownload();
	}
}
