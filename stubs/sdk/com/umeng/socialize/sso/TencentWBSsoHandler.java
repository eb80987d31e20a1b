// Plain stand-in for the Umeng social SDK: Tencent Weibo SSO handler (no sign-in service behind it).
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class TencentWBSsoHandler extends UMSsoHandler {
	@Override
	public int getRequestCode() {
		return 5658;
	}
}
