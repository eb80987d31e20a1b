// Plain stand-in for the WeChat SDK's API object (the code's obfuscated name "b_2"). No WeChat is
// rebuilt: registered app ids and sent requests are recorded in REGISTERED and SENT; a request is
// only accepted when WeChat (com.tencent.mm) is installed and the app id was registered.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

	public static final List<String> REGISTERED = new ArrayList<String>();
	public static final List<a_2> SENT = new ArrayList<a_2>();

	private final Context context;
	private String appId;

	b_2(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	private boolean installed() {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** registerApp. */
	public boolean a(String appId) {
		if (!installed()) {
			return false;
		}
		this.appId = appId;
		if (!REGISTERED.contains(appId)) {
			REGISTERED.add(appId);
		}
		return true;
	}

	/** sendReq. */
	public boolean a(a_2 req) {
		if (!installed() || appId == null || !REGISTERED.contains(appId) || req.a == null) {
			return false;
		}
		SENT.add(req);
		return true;
	}
}
