// Plain stand-in for the Umeng social SDK: the share platforms the code names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	TENCENT("腾讯微博"), SINA("新浪微博"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈");

	private final String title;

	SHARE_MEDIA(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return title;
	}
}
