/*
 * Picks a cache directory, either a named folder on mounted external storage or the app's internal
 * cache, and maps URLs to files there.
 */
package com.telrazo.stock.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class CacheClearer {
	
	private File cacheDir;

	public CacheClearer(Context context, String cacheDirectoryName) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), cacheDirectoryName);
		} else {
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public final File fileFor(String url) {
		// Files are named by the URL's hashCode, so URLs with equal hashes share a file; negative
		// hashes give names like -123.
		String fileName = String.valueOf(url.hashCode());
		return new File(cacheDir, fileName);
	}
	public final void clear() {
		File[] files = cacheDir.listFiles();
		// listFiles returns null when the path is not a readable directory.
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Only direct children are removed; a non-empty subdirectory fails to delete.
			file.delete();
		}
	}
	
}
