/*
 * Receives the download outcome posted by DownloadThread and acts on it on the handler's own
 * thread. A completion message hands off to the owner's install step, and a failure message shows
 * a long toast saying the download failed.
 */
package com.telrazo.stock.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadHandler extends Handler {

	private UpdateDialog owner;

	DownloadHandler(UpdateDialog inOwner) {
		owner = inOwner;
	}

	/*
	 * (non-Java-doc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		// Any other what code is ignored.
		switch (msg.what) {
		case UpdateDialog.DOWNLOAD_COMPLETE:
			owner.onDownloadComplete();
			break;
		case UpdateDialog.DOWNLOAD_FAIL:
			Toast.makeText(owner.activity, "下载新版本失败", Toast.LENGTH_LONG).show();
			break;
		}
	}
}
