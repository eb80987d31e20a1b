/*
 * Broadcast receiver that deletes the downloaded update package from the SD card update directory,
 * finding it by the file name DownloadThread stored in UpdateDialog.
 */
package com.telrazo.stock.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telrazo.stock.util.SystemUtils;

import java.io.File;

public class ReplaceBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context inContext, Intent inIntent) {
		File apkFile = new File(SystemUtils.getSdCardPath() + UpdateDialog.updateDir, UpdateDialog.apkFileName);
		if (apkFile.exists())
			apkFile.delete();

		// The log line is written whether or not a file was deleted.
		Log.i("ApkDelete", "downLoadApk File was deleted!");
	}
}
