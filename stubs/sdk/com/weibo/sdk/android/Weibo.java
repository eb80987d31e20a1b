// Plain stand-in for the Weibo SDK: the app's key, redirect URL and scope.
package com.weibo.sdk.android;

public class Weibo {

	private static Weibo instance;

	public String appKey, redirectUrl, scope;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
		if (instance == null) {
			instance = new Weibo();
		}
		instance.appKey = appKey;
		instance.redirectUrl = redirectUrl;
		instance.scope = scope;
		return instance;
	}
}
