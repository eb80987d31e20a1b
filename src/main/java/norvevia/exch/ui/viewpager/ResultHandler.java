/*
 * Handles a result message for RRCBBuyFragment, whose obj must be a String. Any pending refresh is
 * cancelled first. A result containing "408" opens the network error dialog with a retry listener,
 * and any other result is shown as a toast and a refresh is scheduled again.
 */
package norvevia.exch.ui.viewpager;

import android.os.Handler;
import android.os.Message;

import norvevia.util.DialogHelper;

final class ResultHandler extends Handler {
	final RRCBBuyFragment fragment;

	ResultHandler(RRCBBuyFragment fragment) {
		this.fragment = fragment;
	}

	public final void handleMessage(Message msg) {
		this.fragment.cancelRefresh();
		String result = (String) msg.obj;
		String status = "error:" + result;
		if (result.contains("408")) {
			this.fragment.refreshScheduled = false;
			this.fragment.submitted = true;
			this.fragment.dialog
					.showNetworkErrorDialog(result, new RetryListener(this));
		} else {
			DialogHelper.showToast(this.fragment.activity, result);
			this.fragment.scheduleRefresh();
		}
	}
}
