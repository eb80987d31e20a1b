/*
 * Maps Weibo request outcomes to SendActivity's handler: completion sends 0, and I/O or API errors
 * send 1, so the result toast and finish run on the handler's thread.
 */
package norvevia.share.sina.weibo;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

final class ShareRequestListener implements RequestListener {

	private SendActivity activity;

	ShareRequestListener(SendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response) {
		activity.handler.sendEmptyMessage(0);
	}

	@Override
	public void onIOException(IOException e) {
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(WeiboException e) {
		activity.handler.sendEmptyMessage(1);
	}
}
