// Plain stand-in for the Weibo SDK. No Weibo service is rebuilt and nothing leaves the machine:
// a request is checked the way the API checks it (token, text length, picture file) on a worker
// thread, recorded in SENT, and answered once through the listener.
package com.weibo.sdk.android.net;

import android.text.TextUtils;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AsyncWeiboRunner {

	/** Accepted posts: "url {params}" (the token left out). */
	public static final List<String> SENT = new ArrayList<String>();

	/** Tokens that the stand-in SSO handed out; only those are accepted. */
	public static final List<String> TOKENS = new ArrayList<String>();

	public static void request(final String url, final WeiboParameters params, final String httpMethod,
			final RequestListener listener) {
		new Thread("weibo-request") {
			@Override
			public void run() {
				Map<String, String> p = params.asMap();
				String status = p.get("status");
				String pic = p.get("pic");
				if (!TOKENS.contains(p.get("access_token"))) {
					listener.onError(new WeiboException("invalid_access_token", 21332));
				} else if (TextUtils.isEmpty(status)) {
					listener.onError(new WeiboException("content is null", 10008));
				} else if (status.length() > 140) {
					listener.onError(new WeiboException("text too long, please input text less than 140 characters", 20012));
				} else if (url.endsWith("upload.json") && (pic == null || !new File(pic).isFile())) {
					listener.onIOException(new FileNotFoundException(String.valueOf(pic)));
				} else {
					p.remove("access_token");
					long id;
					synchronized (SENT) {
						SENT.add(url + " " + p);
						id = SENT.size();
					}
					try {
						listener.onComplete(new JSONObject().put("id", id).put("text", status).toString());
					} catch (org.json.JSONException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}.start();
	}
}
