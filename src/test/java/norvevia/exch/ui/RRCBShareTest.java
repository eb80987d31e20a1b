package norvevia.exch.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import android.content.pm.PackageInfo;

import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.a_2;
import com.tencent.mm.sdk.openapi.b_2;

import java.io.File;

import norvevia.guide.GuidePager;
import norvevia.share.sina.weibo.SendActivity;
import norvevia.share.sina.weibo.WeiboManager;
import norvevia.share.tencent.mm.WxShareHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * S1: 微博 on the RRCB share dialog authorizes (stand-in SSO) and opens the send screen with the text
 * and cache.png. S2: the image goes to a WeChat chat or to Moments; without WeChat a toast says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class) // MyApp.onTerminate ends the JVM at teardown
public class RRCBShareTest {

	@Before
	public void setUp() {
		// the trade screens' skin lookups need a host screen, as FlashGridActv gives them in the app
		Robolectric.buildActivity(GuidePager.class).setup();
	}

	@Test
	public void weiboItemAuthorizesThenOpensSendScreen() {
		RRCBQueryActivity a = Robolectric.buildActivity(RRCBQueryActivity.class).setup().get(); // the records screen opens
		a.requestStartDate = "2026-12-01";
		a.requestEndDate = "2026-12-15";
		a.expiredProfit = "12.345";
		RRCBQueryActivity.showShareDialog(a);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(UiSupport.click(d.getWindow().getDecorView(), "微博")); // the choices are labelled 微信, 朋友圈, 微博
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		assertTrue(WeiboManager.getInstance().getAccessToken().isSessionValid());
		Intent send = shadowOf(a).getNextStartedActivity();
		assertEquals(SendActivity.class.getName(), send.getComponent().getClassName());
		assertEquals(a.getCacheDir() + "/cache.png", send.getStringExtra("path"));
		assertTrue(send.getStringExtra("content"), send.getStringExtra("content").contains("14天内获得利息12.345元"));
	}

	@Test
	public void lendPageComesBackWhenTheScreenIsMadeAgain() {
		norvevia.model.RRCBBuyModel m = new norvevia.model.RRCBBuyModel();
		m.setTitle("204001");
		m.setLoanDays("1");
		m.setTerm("1天");
		norvevia.util.LthjArrayList stocks = new norvevia.util.LthjArrayList((byte) 0);
		stocks.add(m);
		Intent i = new Intent().putExtra("shStock", "1").putExtra("stocks", (android.os.Parcelable) stocks);
		org.robolectric.android.controller.ActivityController<RRCBBuyActivity> c = Robolectric.buildActivity(RRCBBuyActivity.class, i).setup();
		c.recreate(); // rotation: the system makes the screen and its pages again
		android.support.v4.view.ViewPager vp = c.get().findViewById(UiSupport.id("xct_lthj_id_guide_viewpager"));
		android.view.View page = ((norvevia.exch.ui.viewpager.RRCBBuyFragment) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem())).getView();
		assertEquals("1(1天)", ((android.widget.TextView) page.findViewById(UiSupport.id("xct_lthj_rrcb_id_buy_available_key"))).getText().toString());
		page.findViewById(UiSupport.id("xct_lthj_rrcb_id_buy_yrate_etext")).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(c.get().getDialog().popupWindow.isShowing()); // the rate field's keypad opens
	}

	@Test
	public void shareImageToChatAndMoments() throws Exception {
		RRCBQueryActivity a = Robolectric.buildActivity(RRCBQueryActivity.class).setup().get();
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
