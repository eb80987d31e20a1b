/*
 * Persists the Weibo OAuth token and its expiry time in the shared-preferences file
 * com_weibo_sdk_android, under the keys token and expiresTime.
 */
package norvevia.share.sina.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

public final class AccessTokenStore {

	/**
	 * 加载Oauth2AccessToken
	 */
	public static Oauth2AccessToken loadAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(
				"com_weibo_sdk_android", Context.MODE_APPEND);
		// Missing entries give an empty token and an expiry of 0.
		token.setToken(pref.getString("token", ""));
		token.setExpiresTime(pref.getLong("expiresTime",
				0L));
		return token;
	}

	/**
	 * 保存Oauth2AccessToken
	 */
	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"com_weibo_sdk_android", Context.MODE_APPEND).edit();
		editor.putString("token", token.getToken());
		editor.putLong("expiresTime", token.getExpiresTime());
		// commit writes synchronously, so a later loadAccessToken sees the new values.
		editor.commit();
	}
}
