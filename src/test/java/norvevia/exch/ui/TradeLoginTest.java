package norvevia.exch.ui;

import static lthj.exchangestock.TradeStartTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvevia.account.AppSettings;
import com.norvevia.account.CaptchaGenerator;
import com.norvevia.account.TradeConstants;

import lthj.exchangestock.FlashGridActv;
import lthj.exchangestock.TradeStartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * T6 broker login (captcha, wrong password, success into the trade frame), T2 stop trading and T13
 * background status and idle lock after a login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class, shadows = {LayoutTabActivityShadow.class, norvevia.exch.ui.margin.SandboxCheckShadow.class}) // MyApp.onTerminate ends the JVM at teardown
public class TradeLoginTest {

	@Before
	public void setUp() throws Exception {
		TradeStartTest.servers();
		AppSettings.getInstance().isLocked = false;
		AppSettings.getInstance().setServiceRunning(false);
		TradeConstants.phoneNumber = "13800000001";
		AppSettings.getInstance().lastSyncTime = "20140301";
		AppSettings.getInstance().tradeMode = 0;
	}

	static TradeLoginActiv loginScreen() {
		BrokerPickTest.pick("海联证券", "北京海淀");
		LoginTypeSelectTest.pickAuth("验证码");
		return Robolectric.buildActivity(TradeLoginActiv.class, new Intent().putExtra("LoginMode", 0)).setup().get();
	}

	/** Types account, password and the captcha as shown (or a wrong one); the filled form logs in. */
	static void typeAndLogin(TradeLoginActiv l, String acnt, String pswd, boolean captcha) {
		l.securityCodeInput.setText("");
		l.accountInput.setText(acnt);
		l.userPwdInput.setText(pswd);
		l.securityCodeInput.setText(captcha ? CaptchaGenerator.getInstance().getCode() : "0000");
	}

	@Test
	public void loginChecksCaptchaAndPasswordThenOpensFrame() {
		TradeLoginActiv l = loginScreen();
		typeAndLogin(l, "880001", "111111", false);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		typeAndLogin(l, "880001", "999999", true);
		assertTrue(await(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(AppSettings.getInstance().isLocked);
		typeAndLogin(l, "880001", "111111", true);
		boolean[] frame = new boolean[1];
		assertTrue(await(() -> {
			for (Intent i; (i = shadowOf(l).getNextStartedActivity()) != null; )
				frame[0] |= FrameActiv.class.getName().equals(i.getComponent().getClassName());
			return frame[0];
		}));
		assertTrue(AppSettings.getInstance().isLocked);
		assertEquals("0101", AppSettings.getInstance().loginDeptNo);
		assertEquals(2, AppSettings.getInstance().accountVector.size());
	}

	@Test
	public void loginInTradeModeOneOpensTheFrame() {
		AppSettings.getInstance().tradeMode = 1; // AppSettings' own starting value
		TradeLoginActiv l = loggedIn();
		boolean[] frame = new boolean[1];
		for (Intent i; (i = shadowOf(l).getNextStartedActivity()) != null; )
			frame[0] |= i.getComponent() != null && FrameActiv.class.getName().equals(i.getComponent().getClassName());
		assertTrue(frame[0]);
	}

	@Test
	public void loginWithoutABranchAsksForOne() {
		BrokerPickTest.pick("海联证券", null);
		LoginTypeSelectTest.pickAuth("验证码");
		TradeLoginActiv l = Robolectric.buildActivity(TradeLoginActiv.class, new Intent().putExtra("LoginMode", 0)).setup().get();
		typeAndLogin(l, "880001", "111111", true);
		assertEquals("请选择营业部", ShadowToast.getTextOfLatestToast());
		assertFalse(AppSettings.getInstance().isLocked);
	}

	@Test
	public void stopTradeClosesTheFrame() throws Exception {
		FrameActiv f = UiSupport.frame();
		assertFalse(f.isFinishing());
		Intent stop = new Intent("com.lthjxct.android.appstock.stock.2nd.cps").putExtra("action_cmd", "cmd_stop_trade");
		Robolectric.buildActivity(FlashGridActv.class, stop).setup();
		assertTrue(await(() -> f.isFinishing()));
	}

	/** Broker login as the first account (the frame it opens is the trade-ui part's). */
	static TradeLoginActiv loggedIn() {
		TradeLoginActiv l = loginScreen();
		typeAndLogin(l, "880001", "111111", true);
		assertTrue(await(() -> AppSettings.getInstance().isLocked));
		return l;
	}

	@Test
	public void accountManagementListsTheStoredAccount() {
		TradeLoginActiv l = loggedIn();
		l.userMsgButton.performClick();
		AccManageActiv a = Robolectric.buildActivity(AccManageActiv.class, shadowOf(l).getNextStartedActivityForResult().intent).setup().get();
		android.widget.ListView list = a.findViewById(UiSupport.id("xct_lthj_list_view"));
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("资金帐户:880001", ((android.widget.TextView) row.findViewById(UiSupport.id("xct_lthj_user_accText"))).getText().toString());
	}

	@Test
	public void pickingTheStoredAccountRestoresItsNumber() {
		TradeLoginActiv l = loggedIn();
		AppSettings.getInstance().loginUrl = "";
		l.userMsgButton.performClick();
		AccManageActiv a = Robolectric.buildActivity(AccManageActiv.class, shadowOf(l).getNextStartedActivityForResult().intent).setup().get();
		android.widget.ListView list = a.findViewById(UiSupport.id("xct_lthj_list_view"));
		list.performItemClick(null, 0, 0);
		assertEquals("880001", AppSettings.getInstance().loginUrl);
	}

	@Test
	public void idleLockAsksForThePasswordAgain() {
		TradeLoginActiv f = loggedIn();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(21));
		assertTrue(AppSettings.getInstance().isServiceRunning());

		android.app.ActivityManager am = (android.app.ActivityManager) f.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		android.app.ActivityManager.RunningAppProcessInfo me = new android.app.ActivityManager.RunningAppProcessInfo(f.getPackageName(), 1, null);
		me.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf(am).setProcesses(java.util.Collections.singletonList(me));
		android.app.NotificationManager nm = (android.app.NotificationManager) f.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		org.robolectric.android.controller.ServiceController<norvevia.modules.AppStatusService> svc =
				Robolectric.buildService(norvevia.modules.AppStatusService.class).create().startCommand(0, 1);
		assertTrue(await(() -> shadowOf(nm).size() == 1));
		me.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		assertTrue(await(() -> shadowOf(nm).size() == 0 && shadowOf(RuntimeEnvironmentHolder.app()).peekNextStartedActivity() != null));
		Intent unlock = shadowOf(RuntimeEnvironmentHolder.app()).getNextStartedActivity();
		assertEquals(SafetyLoginActivity.class.getName(), unlock.getComponent().getClassName());
		svc.destroy();

		SafetyLoginActivity s = Robolectric.buildActivity(SafetyLoginActivity.class, unlock).setup().get();
		android.widget.EditText pw = s.findViewById(com.telrazo.stock.activity.R.id.xct_lthj_id_safetylogin_eview_password);
		pw.setText("000000");
		s.confirmButton.setEnabled(true);
		s.confirmButton.performClick();
		assertEquals("您输入的密码不正确", ShadowToast.getTextOfLatestToast());
		pw.setText("111111");
		s.confirmButton.performClick();
		assertFalse(AppSettings.getInstance().isServiceRunning());
		assertTrue(s.isFinishing());
	}

	@Test
	public void unlockChecksThePasswordOnceItIsWhole() {
		loggedIn();
		SafetyLoginActivity s = Robolectric.buildActivity(SafetyLoginActivity.class, new Intent()).setup().get();
		android.widget.EditText pw = s.findViewById(com.telrazo.stock.activity.R.id.xct_lthj_id_safetylogin_eview_password);
		int toasts = ShadowToast.shownToastCount();
		for (int i = 0; i < 5; i++) pw.append("1"); // typed a key at a time
		assertEquals(toasts, ShadowToast.shownToastCount()); // no 密码不正确 before the password is whole
		pw.append("1");
		assertTrue(s.isFinishing());
	}

	/** The application as the service's activity starts go through it. */
	static final class RuntimeEnvironmentHolder {
		static android.app.Application app() {
			return org.robolectric.RuntimeEnvironment.getApplication();
		}
	}
}
