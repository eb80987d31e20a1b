// Plain stand-in for the Weibo SDK's single sign-on. No sign-in service is rebuilt: the stand-in
// grants a local token (accepted by the stand-in AsyncWeiboRunner) unless "accept" is false, in
// which case the user is taken to have cancelled. The answer comes on the main thread.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.net.AsyncWeiboRunner;

public class SsoHandler {

	public static boolean accept = true;
	public static String userName = "weibo_user";

	private final Activity activity;
	private final Weibo weibo;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, Weibo weibo) {
		this.activity = activity;
		this.weibo = weibo;
	}

	public void authorize(WeiboAuthListener listener, String packageName) {
		this.listener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent data = null;
				if (accept) {
					String token = "2.00" + Long.toHexString(System.nanoTime());
					AsyncWeiboRunner.TOKENS.add(token);
					data = new Intent().putExtra("access_token", token).putExtra("expires_in", "86400")
							.putExtra("uid", "1").putExtra("userName", userName);
				}
				authorizeCallBack(32973, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
			}
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != 32973 || listener == null) {
			return;
		}
		WeiboAuthListener l = listener;
		listener = null;
		if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
			Bundle values = new Bundle(data.getExtras());
			l.onComplete(values);
		} else {
			l.onCancel();
		}
	}
}
