// Plain stand-in for the Umeng social SDK: an SSO handler found by its request code.
package com.umeng.socialize.controller;

import android.content.Intent;

public abstract class UMSsoHandler {

	/** Results that reached a handler, one line each, for tests to read. */
	public static final java.util.List<String> CALLBACKS = new java.util.ArrayList<String>();

	public abstract int getRequestCode();

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		CALLBACKS.add(getClass().getSimpleName() + " " + requestCode + " " + resultCode);
	}
}
