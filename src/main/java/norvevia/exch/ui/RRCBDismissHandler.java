/*
 * Handler that calls RRCBQueryActivity.shareToWeibo for every message, whatever its code.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class RRCBDismissHandler extends Handler {
	private RRCBQueryActivity activity;

	RRCBDismissHandler(RRCBQueryActivity acti) {
		activity = acti;
	}

	public final void handleMessage(Message msg) {
		RRCBQueryActivity.shareToWeibo(this.activity);
	}
}
