package norvevia.exch.ui.viewpager;

import android.os.Handler;
import android.os.Message;

/** Told by WeiboAuthCallback that the Weibo login is done: goes on with the share. */
final class AuthHandler extends Handler {
	private RRCBBuyFragment fragment;

	AuthHandler(RRCBBuyFragment fragment) {
		this.fragment = fragment;
	}

	public final void handleMessage(Message msg) {
		RRCBBuyFragment.shareToWeibo(this.fragment);
	}
}
