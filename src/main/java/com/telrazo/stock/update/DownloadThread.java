/*
 * Downloads the update package in the background. It opens an HTTP connection to the owner's
 * update URL, sizes the owner's progress dialog from the content length, and streams the body into
 * the update directory on the SD card, reporting the bytes copied so far. On success it waits one
 * second and then posts DOWNLOAD_COMPLETE to the owner's downloadHandler. On an I/O error it
 * closes the progress dialog and posts DOWNLOAD_FAIL.
 */
package com.telrazo.stock.update;

import android.os.Message;

import com.telrazo.stock.util.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadThread extends Thread {

	private UpdateDialog owner;

	DownloadThread(UpdateDialog inOwner) {
		owner = inOwner;
	}

	/*
	 * (non-Java-doc)
	 * 
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {
		try {
			URL url = new URL(owner.updateInfo.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.connect();
			InputStream is = conn.getInputStream();
			if (is == null) {
				throw new RuntimeException("stream is null");
			}

			owner.progressDialog.setMax(conn.getContentLength());

			String dirPath = SystemUtils.getSdCardPath() + UpdateDialog.updateDir;
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// apkFile
			UpdateDialog.apkFileName = owner.updateInfo.fileName;
			File apkFile = new File(SystemUtils.getSdCardPath() + UpdateDialog.updateDir, owner.updateInfo.fileName);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(apkFile);
				byte[] buffer = new byte[1024];
				int count = 0;
				int bytesCopied = 0;
				// Copies in 1 KB chunks: a 2500-byte body is written as 1024, 1024 and 452 bytes,
				// with progress reported as 1024, 2048 and 2500.
				while ((count = is.read(buffer)) > 0) {
					bytesCopied += count;
					fos.write(buffer, 0, count);
					owner.progressDialog.setProgress(bytesCopied);
				}
			} finally {
				try {
					is.close();
				} finally {
					if (fos != null) {
						fos.close();
					}
				}
			}
			try {
				sleep(1000);
			} catch (Exception e) {
			}
			Message msg = new Message();
			msg.what = UpdateDialog.DOWNLOAD_COMPLETE;
			owner.downloadHandler.sendMessage(msg);
		} catch (IOException e) {
			e.printStackTrace();
			owner.progressDialog.dismiss();
			Message msg = new Message();
			msg.what = UpdateDialog.DOWNLOAD_FAIL;
			owner.downloadHandler.sendMessage(msg);
		}
	}
}
