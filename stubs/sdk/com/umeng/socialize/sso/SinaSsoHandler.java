// Plain stand-in for the Umeng social SDK: Sina Weibo SSO handler (no sign-in service behind it).
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class SinaSsoHandler extends UMSsoHandler {
	@Override
	public int getRequestCode() {
		return 5668;
	}
}
