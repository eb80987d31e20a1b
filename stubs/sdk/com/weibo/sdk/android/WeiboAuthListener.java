// Plain stand-in for the Weibo SDK: the result of an authorization.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	/** values holds "access_token", "expires_in" (seconds), "uid" and, if known, "userName". */
	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
