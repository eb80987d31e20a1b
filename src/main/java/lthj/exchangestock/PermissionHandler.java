/*
 * When it gets any message, it sets the splash prompt for the auth stage and sends an
 * AuthInitRequest through RequestLauncher with retries disabled. The activity serves as both
 * context and reply callback.
 */
package lthj.exchangestock;

import android.os.Handler;
import android.os.Message;

import com.norvevia.account.RequestLauncher;
import com.app.task.RetryMode;

import norvevia.exch.request.AuthInitRequest;

final class PermissionHandler extends Handler {
	private FlashGridActv activity;

	PermissionHandler(FlashGridActv actv) {
		activity = actv;
	}

	@Override
	public final void handleMessage(Message message) {
		activity.showMessage("鉴权...");
		AuthInitRequest authMessage = new AuthInitRequest();
		RequestLauncher.startRequest(activity, authMessage, activity,
				RetryMode.NEVER, false);
	}
}
