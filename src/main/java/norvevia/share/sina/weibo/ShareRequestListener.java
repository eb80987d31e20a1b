package norvevia.share.sina.weibo;

import com.weibo.sdk.android.net.RequestListener;

/**
 * This holds the SendActivity that created it for this request.
 */
final class ShareRequestListener implements RequestListener {

	private SendActivity activity;

	ShareRequestListener(SendActivity activity) {
		this.activity = activity;
	}
}
