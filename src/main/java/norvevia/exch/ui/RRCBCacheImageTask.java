/*
 * Background job that makes sure the share image exists as "cache.png" in the app cache directory.
 * It then signals the activity's refreshHandler with message 0, whether the copy succeeded or not.
 */
package norvevia.exch.ui;

import java.io.File;
import java.io.IOException;

final class RRCBCacheImageTask implements Runnable {
	private RRCBQueryActivity activity;

	RRCBCacheImageTask(RRCBQueryActivity acti) {
		activity = acti;
	}

	public final void run() {
		File cacheDir = this.activity.getCacheDir();
		File imgFile = new File(cacheDir, "cache.png");
		// An existing file is never rewritten, so the copy happens at most once per cache
		// lifetime.
		if (!imgFile.exists()) {
			try {
				RRCBQueryActivity.copyShareImage(
						this.activity, imgFile);
			} catch (IOException e) {
				// A failed copy is only logged; the refresh message is still sent.
				e.printStackTrace();
			}
		}
		this.activity.refreshHandler.sendEmptyMessage(0);
	}
}
