package norvevia.share.sina.weibo;

import android.content.Context;
import android.os.Handler;

import com.weibo.sdk.android.WeiboAuthListener;

import norvevia.util.DialogHelper;

/**
 * This stores the context, handler and dialog helper passed to the constructor, keeping all three
 * as given.
 */
public final class WeiboAuthCallback implements WeiboAuthListener {

	private Context context;

	private DialogHelper sinaHelper;

	private Handler handler;

	public WeiboAuthCallback(Context context, Handler handler,DialogHelper sinaHelper) {
		this.context = context;
		this.handler = handler;
		this.sinaHelper = sinaHelper;
	}
}
