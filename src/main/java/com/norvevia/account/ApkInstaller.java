package com.norvevia.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Copies an APK bundled on the classpath into app-private storage and opens the system installer
 * for it.
 */
public final class ApkInstaller {

	private final String apkName = "Xct2nd_" + "Res" + ".apk";
	private final String assetDir = "/assets/";
	private Context context;

	public ApkInstaller(Context context) {
		this.context = context;
	}

	// Copies the bundled APK from the classpath assets into the app's files
	// directory and then launches the package installer for it.
	public final void installApk(String fileName) {
		String path = context.getFilesDir().getPath() + "/" + fileName;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed because the context need not be an Activity; starting an activity from a
		// non-Activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			File f = new File(path);
			// Any earlier copy is removed, so the installer never sees a stale file.
			if (f.exists()) {
				f.delete();
			}
			InputStream is = getClass().getResourceAsStream(
					assetDir + fileName);
			// MODE_WORLD_READABLE lets the installer, running as another
			// process, read the file.
			FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
			byte[] buffer = new byte[1024];
			int count;
			while ((count = is.read(buffer)) != -1)
				fos.write(buffer, 0, count);
			fos.flush();
			is.close();
			fos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		File file = new File(path);
		// Exceptions from the copy are swallowed, so the existence of the file is the only check
		// before launching.
		if (file.exists()) {

			// 执行动作
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}

	}
}
