/*
 * Builds Weibo status requests: updateStatus posts text to statuses/update.json, and
 * uploadStatusWithPic adds a pic parameter and posts to statuses/upload.json. Both go through
 * request, which appends the access token and dispatches through AsyncWeiboRunner.
 */
package norvevia.share.sina.weibo;

import android.text.TextUtils;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.RequestListener;

public final class StatusSender extends WeiboRequestBase {

	public StatusSender(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public final void updateStatus(String status, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("status", status);
		if (!TextUtils.isEmpty(null)) {
			params.add("long", null);
		}
		if (!TextUtils.isEmpty(null)) {
			params.add("lat", null);
		}
		request("https://api.weibo.com/2/statuses/update.json", params, "POST", listener);
	}

	public final void uploadStatusWithPic(String status, String pic,
			RequestListener listener) {
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("status", status);
		// pic carries the local file path that SendActivity resolved.
		bundle.add("pic", pic);
		if (!TextUtils.isEmpty(null)) {
			bundle.add("long", null);
		}
		if (!TextUtils.isEmpty(null)) {
			bundle.add("lat", null);
		}
		request("https://api.weibo.com/2/statuses/upload.json", bundle, "POST", listener);
	}
}
