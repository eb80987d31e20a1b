/*
 * Lazily created single holder for the Weibo SDK objects. init must run before getAccessToken or
 * getSsoHandler return anything but null, and each init reloads the stored token.
 */
package norvevia.share.sina.weibo;

import android.app.Activity;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

public final class WeiboManager {

	private static WeiboManager instance;

	private Oauth2AccessToken accessToken;

	private SsoHandler ssoHandler;

	private Weibo weibo;
	
	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String REDIRECT_URL = "http://www.stockapp.example";
	/**
	 * Comma-separated list of permissions requested during authorization.
	 */
	private final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog";

	private WeiboManager() {

	}

	public static WeiboManager getInstance() {
		if (instance == null) {
			instance = new WeiboManager();
		}
		return instance;
	}

	public final void init(Activity activity) {
		weibo = Weibo.getInstance(APP_KEY, REDIRECT_URL, SCOPE);
		accessToken = AccessTokenStore.loadAccessToken(activity);
		// The SsoHandler is bound to whichever activity was passed to the latest init.
		ssoHandler = new SsoHandler(activity, weibo);
	}

	public final Oauth2AccessToken getAccessToken() {
		return accessToken;
	}

	public final SsoHandler getSsoHandler() {
		return ssoHandler;
	}
}
