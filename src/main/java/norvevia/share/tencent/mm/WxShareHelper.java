/*
 * Keeps one shared helper that sends a bitmap as an image message with a 200 by 200 thumbnail.
 * register must run before shareImage, because shareImage calls through the api field that only
 * register sets; calling register again replaces both the stored context and api.
 */
package norvevia.share.tencent.mm;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.a_2;
import com.tencent.mm.sdk.openapi.b_2;
import com.tencent.mm.sdk.openapi.d;

public final class WxShareHelper {
	private b_2 api;
	private final int thumbSize = 200;
	private static WxShareHelper instance;
	private Context context;

	private WxShareHelper() {
		
	}
	
	public static synchronized WxShareHelper getInstance() {
		if (instance == null)
			instance = new WxShareHelper();
		return instance;
	}
	
	public final void register(Context context) {
		this.context = context;
		api = d.a(this.context, "YOUR_WECHAT_APP_ID");
		api.a("YOUR_WECHAT_APP_ID");
	}
	
	public final void shareImage(Bitmap bmp, boolean isTimelineCb) {
		WXImageObject imgObj = new WXImageObject(bmp);
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumbSize, thumbSize, true);
		// The caller's bitmap is recycled as soon as the thumbnail exists, so callers must not
		// draw or reuse it after this call.
		bmp.recycle();
		msg.thumbData = BitmapUtil.toByteArray(thumbBmp);
		
		a_2 req = new a_2();
		// The millisecond clock makes the string differ between calls, e.g. "img" followed by the
		// current millisecond count.
		req.c = "img" + System.currentTimeMillis();
		req.a = msg;
		req.b = (isTimelineCb == true) ? 1 : 0;
		
		api.a(req);
	}
}
