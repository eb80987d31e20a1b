/*
 * Click handler for the image-share option. It confirms the package "com.tencent.mm" is installed,
 * loads "cache.png" from the cache directory (the file RRCBCacheImageTask writes), passes it to
 * WxShareHelper, and closes the share dialog.
 */
package norvevia.exch.ui;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import norvevia.share.tencent.mm.WxShareHelper;

final class RRCBWeChatShareClickListener implements View.OnClickListener {
	private RRCBQueryActivity activity;

	RRCBWeChatShareClickListener(RRCBQueryActivity activ) {
		this.activity = activ;
	}

	public final void onClick(View view) {
		PackageManager pm = activity.getPackageManager();
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent; that path
			// shows a toast and returns with the dialog left open.
			pm.getPackageInfo("com.tencent.mm", 0);
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(activity, "您的手机未安装微信",
					Toast.LENGTH_SHORT).show();
			return;
		}

		String path = activity.getCacheDir() + "/cache.png";
		// decodeFile returns null if the file is missing or cannot be decoded, and that null is
		// passed on as is.
		Bitmap bm = BitmapFactory.decodeFile(path);
		WxShareHelper wx = WxShareHelper
				.getInstance();
		wx.shareImage(bm, true);
		activity.shareDialog.dismiss();
	}
}
