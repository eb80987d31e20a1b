package norvevia.exch.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;

import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.a_2;
import com.tencent.mm.sdk.openapi.b_2;

import java.io.File;

import norvevia.share.tencent.mm.WxShareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** S2: the RRCB result image goes to a WeChat chat or to Moments; without WeChat a toast says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MyApp.onTerminate ends the JVM at teardown
public class WeChatShareTest {

	@Test
	public void shareImageToChatAndMoments() throws Exception {
		RRCBQueryActivity a = Robolectric.buildActivity(RRCBQueryActivity.class).get();
		a.shareDialog = new Dialog(a);
		new WeChatShareClickListener(a).onClick(null);
		assertEquals("您的手机未安装微信", ShadowToast.getTextOfLatestToast());

		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(a.getPackageManager()).installPackage(wx);
		RRCBQueryActivity.copyShareImage(a, new File(a.getCacheDir(), "cache.png"));
		WxShareHelper.getInstance().register(a);
		int before = b_2.SENT.size();
		new WeChatShareClickListener(a).onClick(null);
		new RRCBWeChatShareClickListener(a).onClick(null);
		assertEquals(before + 2, b_2.SENT.size());
		a_2 chat = b_2.SENT.get(before), moments = b_2.SENT.get(before + 1);
		assertEquals(0, chat.b);
		assertEquals(1, moments.b);
		assertTrue(chat.a.mediaObject instanceof WXImageObject);
		assertTrue(chat.a.thumbData.length > 0 && chat.a.thumbData.length < 32 * 1024);
	}
}
