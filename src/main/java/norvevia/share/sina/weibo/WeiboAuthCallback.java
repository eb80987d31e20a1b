/*
 * Receives the result of Weibo authorization: on success it saves the token and, when present, the
 * user name, then reinitializes WeiboManager; cancel and failure only show a toast.
 */
package norvevia.share.sina.weibo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboException;

import norvevia.util.DialogHelper;

public final class WeiboAuthCallback implements WeiboAuthListener {

	private Context context;

	private DialogHelper sinaHelper;

	private Handler handler;

	public WeiboAuthCallback(Context context, Handler handler,DialogHelper sinaHelper) {
		this.context = context;
		this.handler = handler;
		this.sinaHelper = sinaHelper;
	}

	/**
	 * Stores the new token, reloads it into WeiboManager and tells the handler (message 0).
	 */
	@Override
	public void onComplete(Bundle values) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(values.getString("access_token"));
		// expires_in counts seconds from now and is turned into an absolute time in milliseconds;
		// for 3600 the expiry is now plus 3,600,000 ms. A missing or non-numeric value makes
		// parseLong throw.
		token.setExpiresTime(System.currentTimeMillis()
				+ Long.parseLong(values.getString("expires_in")) * 1000L);
		AccessTokenStore.keepAccessToken(context, token);
		if (values.getString("userName") != null) {
			context.getSharedPreferences("weibo", Activity.MODE_PRIVATE).edit()
					.putString("username", values.getString("userName")).commit();
		}
		// Requires the context to be an Activity, since it is cast for init.
		WeiboManager.getInstance().init((Activity) context);
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancel() {
		DialogHelper.showToast(context, "取消授权");
	}

	@Override
	public void onWeiboException(WeiboException e) {
		DialogHelper.showToast(context, "授权失败");
	}
}
