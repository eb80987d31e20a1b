/*
 * Shows a success toast for message 0 and a failure toast for any other value, then finishes
 * SendActivity in both cases.
 */
package norvevia.share.sina.weibo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ShareResultHandler extends Handler {

	private SendActivity activity;

	ShareResultHandler(SendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
		}
		activity.finish();
	}

}
