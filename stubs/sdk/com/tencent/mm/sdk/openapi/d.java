// Plain stand-in for the WeChat SDK's API factory (the code's obfuscated name "d").
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class d {

	/** Creates the API object for an app id (may be null until registerApp). */
	public static b_2 a(Context context, String appId) {
		return new b_2(context, appId);
	}
}
