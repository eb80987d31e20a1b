package norvevia.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrazo.stock.activity.R;
import com.telrazo.stock.util.UmengEvents;
import com.tencent.mm.sdk.openapi.b_2;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.net.AsyncWeiboRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import norvevia.guide.GuidePager;
import norvevia.share.sina.weibo.SendActivity;
import norvevia.share.sina.weibo.WeiboAuthCallback;
import norvevia.share.sina.weibo.WeiboManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** S1 share to Weibo, S3 WeChat registration, S9 analytics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MyApp.onTerminate ends the JVM at teardown
public class ShareTest {

	private Activity host;

	@Before
	public void setUp() {
		// the trade screens' skin lookups need a host screen, as FlashGridActv gives them in the app
		Robolectric.buildActivity(GuidePager.class).setup();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the answer of the worker thread that posts the share. */
	static String awaitToast() throws InterruptedException {
		for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private void authorize() {
		final List<Integer> done = new ArrayList<Integer>();
		WeiboManager.getInstance().init(host);
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				done.add(msg.what);
			}
		};
		if (!WeiboManager.getInstance().getAccessToken().isSessionValid()) {
			WeiboManager.getInstance().getSsoHandler().authorize(new WeiboAuthCallback(host, h, null), null);
			idle();
			assertEquals("[0]", done.toString());
		}
		assertTrue(WeiboManager.getInstance().getAccessToken().isSessionValid());
	}

	private SendActivity open(String content, String path) {
		Intent i = new Intent(host, SendActivity.class).putExtra("content", content).putExtra("path", path);
		return Robolectric.buildActivity(SendActivity.class, i).setup().get();
	}

	@Test
	public void weiboShareWithAndWithoutPicture() throws Exception {
		authorize();
		assertEquals("weibo_user", host.getSharedPreferences("weibo", 0).getString("username", ""));
		File pic = new File(host.getCacheDir(), "cache.png");
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		SendActivity send = open("国债逆回购", pic.getPath());
		EditText text = send.findViewById(R.id.xct_lthj_weibo_text);
		assertEquals("#掌上行情#国债逆回购", text.getText().toString());
		TextView count = send.findViewById(R.id.xct_lthj_weibo_contentsize);
		assertEquals("109", count.getText().toString());
		send.findViewById(R.id.xct_lthj_weibo_send).performClick();
		assertEquals("分享成功", awaitToast());
		assertTrue(send.isFinishing());
		String sent = AsyncWeiboRunner.SENT.get(AsyncWeiboRunner.SENT.size() - 1);
		assertTrue(sent, sent.contains("upload.json") && sent.contains(pic.getPath()));

		// the picture removed: text only
		ShadowToast.reset();
		send = open("无图", pic.getPath());
		send.findViewById(R.id.xct_lthj_weibo_changeimg).performClick();
		assertEquals(View.GONE, send.findViewById(R.id.xct_lthj_weibo_pic).getVisibility());
		send.findViewById(R.id.xct_lthj_weibo_send).performClick();
		assertEquals("分享成功", awaitToast());
		sent = AsyncWeiboRunner.SENT.get(AsyncWeiboRunner.SENT.size() - 1);
		assertTrue(sent, sent.contains("update.json") && sent.contains("#掌上行情#无图") && !sent.contains("pic"));
	}

	@Test
	public void weiboTextOverLimitFails() throws Exception {
		authorize();
		SendActivity send = open(null, null);
		EditText text = send.findViewById(R.id.xct_lthj_weibo_text);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 150; i++) sb.append('字');
		text.setText(sb);
		TextView count = send.findViewById(R.id.xct_lthj_weibo_contentsize);
		assertEquals("-30", count.getText().toString());
		assertEquals(Color.RED, count.getCurrentTextColor());
		int before = AsyncWeiboRunner.SENT.size();
		send.findViewById(R.id.xct_lthj_weibo_send).performClick();
		assertEquals("分享失败", awaitToast());
		assertEquals(before, AsyncWeiboRunner.SENT.size());
	}

	@Test
	public void wechatRegistersOnRefreshBroadcast() {
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		idle();
		assertTrue(b_2.REGISTERED.contains("YOUR_WECHAT_APP_ID"));
	}

	@Test
	public void analyticsRecordsPagesAndEvents() {
		MobclickAgent.EVENTS.clear();
		Robolectric.buildActivity(GuidePager.class).setup().pause();
		UmengEvents.trackMenuWg(host, "home");
		assertEquals("resume GuidePager", MobclickAgent.EVENTS.get(0));
		assertTrue(MobclickAgent.EVENTS.get(1).startsWith("pause GuidePager "));
		assertTrue(MobclickAgent.EVENTS.get(2).endsWith("{form=home}"));
	}
}
