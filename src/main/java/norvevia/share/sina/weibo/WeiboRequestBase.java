/*
 * Base for Weibo API calls: it takes the token string once, at construction, and attaches it as
 * access_token on every request.
 */
package norvevia.share.sina.weibo;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.AsyncWeiboRunner;
import com.weibo.sdk.android.net.RequestListener;

/**
 * 微博请求基类
 * 
 */
public abstract class WeiboRequestBase {

	private String tokenString;

	private Oauth2AccessToken accessToken;

	/**
	 * 使用给定的{@link Oauth2AccessToken}构造一个请求对象。
	 */
	public WeiboRequestBase(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
		// A null token object leaves tokenString null, and request still adds that as
		// access_token.
		if (this.accessToken != null) {
			tokenString = this.accessToken.getToken();
		}
	}

	/**
	 * 请求的基类方法。
	 * 
	 * @param url
	 *            请求地址。
	 * @param params
	 *            请求参数。
	 * @param httpMethod
	 *            http请求方式。
	 * @param listener
	 *            回调。
	 */
	protected final void request(String url, WeiboParameters params,
			String httpMethod, RequestListener listener) {
		// Adds to the caller's params object; the token taken at construction is used even if the
		// stored token changes later.
		params.add("access_token", tokenString);
		AsyncWeiboRunner.request(url, params, httpMethod, listener);
	}

}
