// Plain stand-in for the Umeng social SDK: which platforms a share offers, in which order, and
// the SSO handlers registered for them.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
	private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();
	private final List<SHARE_MEDIA> wx = new ArrayList<SHARE_MEDIA>();
	private boolean sms = true, mail = true;

	public void setPlatforms(SHARE_MEDIA... media) {
		platforms.clear();
		platforms.addAll(Arrays.asList(media));
	}

	/** Offered platforms in display order; WeChat ones only once supported with an app id. */
	public List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> list = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA m : platforms) {
			if ((m != SHARE_MEDIA.WEIXIN && m != SHARE_MEDIA.WEIXIN_CIRCLE) || wx.contains(m)) {
				list.add(m);
			}
		}
		return list;
	}

	public void setShareSms(boolean sms) {
		this.sms = sms;
	}

	public void setShareMail(boolean mail) {
		this.mail = mail;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		UMSsoHandler old = getSsoHandler(handler.getRequestCode());
		if (old != null) {
			ssoHandlers.remove(old);
		}
		ssoHandlers.add(handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler h : ssoHandlers) {
			if (h.getRequestCode() == requestCode) {
				return h;
			}
		}
		return null;
	}

	public void supportWXPlatform(Context context, String appId, String url) {
		if (!wx.contains(SHARE_MEDIA.WEIXIN)) wx.add(SHARE_MEDIA.WEIXIN);
	}

	public void supportWXCirclePlatform(Context context, String appId, String url) {
		if (!wx.contains(SHARE_MEDIA.WEIXIN_CIRCLE)) wx.add(SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	/** Moves the named platforms to the front, in the given order. */
	public void setPlatformOrder(SHARE_MEDIA... media) {
		List<SHARE_MEDIA> order = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA m : media) {
			if (platforms.contains(m) && !order.contains(m)) order.add(m);
		}
		for (SHARE_MEDIA m : platforms) {
			if (!order.contains(m)) order.add(m);
		}
		platforms.clear();
		platforms.addAll(order);
	}
}
