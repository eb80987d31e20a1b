package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that shows the activity's share dialog for every message, whatever its code.
 */
final class RRCBUpdateHandler extends Handler {
	private RRCBQueryActivity activity;

	RRCBUpdateHandler(RRCBQueryActivity activi) {
		activity = activi;
	}

	public final void handleMessage(Message msg) {
		RRCBQueryActivity.showShareDialog(activity);
	}
}
