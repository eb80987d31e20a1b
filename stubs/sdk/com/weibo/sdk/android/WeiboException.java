// Plain stand-in for the Weibo SDK: an error reported by the (stand-in) Weibo service.
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	private final int statusCode;

	public WeiboException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
