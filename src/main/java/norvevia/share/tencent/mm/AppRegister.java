/*
 * On any broadcast it receives, passes the app id string to the object returned by d.a for the
 * receiving context and a null second argument.
 */
package norvevia.share.tencent.mm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.d;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		d.a(context, null).a("YOUR_WECHAT_APP_ID");

	}

}
