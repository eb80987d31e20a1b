package com.telrazo.stock.info;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import com.telrazo.stock.activity.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.telrazo.stock.QuoteTests;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stub.NewsData;

/** N15 phone registration, N16 service subscription, N17 prepaid card: decided by the stub quote server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteTests.App.class) // MyApp.onTerminate ends the JVM at teardown
public class AccountTest extends InfoTestSupport {
	@Test
	public void registerPhoneWithValidationCode() throws Exception {
		MyApp.config.userNameResolved = null;
		Regist regist = start(Regist.class, new Intent());
		((EditText) regist.findViewById(R.id.mobilenumber)).setText("1380000000");
		click(regist, R.id.login);
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
		((EditText) regist.findViewById(R.id.mobilenumber)).setText("13800000001");
		((EditText) regist.findViewById(R.id.valitecode)).setText("9999");
		click(regist, R.id.login);
		assertEquals("验证码错误", waitAlert("验证码"));
		assertNull(MyApp.config.userNameResolved);
		((EditText) regist.findViewById(R.id.valitecode)).setText("1234");
		click(regist, R.id.login);
		assertTrue(waitAlert("登记手机号成功").contains("登记手机号：13800000001"));
		assertEquals("13800000001", NewsData.phone(MyApp.config.serverName));
		assertEquals("13800000001", regist.getSharedPreferences(regist.getString(R.string.settingFile), 0).getString("mobile", null));
	}

	@Test
	public void subscribeAServiceFromTheCatalog() throws Exception {
		ServiceSubscribe s = start(ServiceSubscribe.class, new Intent());
		click(s, R.id.login);
		assertEquals("没有供订阅的服务！", ShadowToast.getTextOfLatestToast());
		long t = SystemClock.uptimeMillis();
		s.findViewById(R.id.service_select).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		waitFor(() -> MyApp.config.boards != null && ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(3, MyApp.config.boards.length);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		String status = ((android.widget.TextView) s.findViewById(R.id.status)).getText().toString();
		assertTrue(status, status.startsWith("名家专栏") && status.contains("栏目:名家专栏") && !status.contains("已订阅"));
		((EditText) s.findViewById(R.id.name)).setText("poor");
		((EditText) s.findViewById(R.id.password)).setText("123456");
		click(s, R.id.login);
		assertEquals("账户余额不足", waitAlert("余额"));
		((EditText) s.findViewById(R.id.name)).setText("demo");
		click(s, R.id.login);
		waitAlert("订阅服务成功");
		assertTrue(NewsData.expiry(MyApp.config.serverName, 2) > 0);
		assertNull(MyApp.config.items);
	}

	@Test
	public void payWithPrepaidCard() throws Exception {
		PrePayCard card = start(PrePayCard.class, new Intent());
		click(card, R.id.params_ok);
		assertEquals("卡号或密码错误", waitAlert("卡号"));
		((EditText) card.findViewById(R.id.card_number)).setText("8800002");
		((EditText) card.findViewById(R.id.card_password)).setText("222222");
		click(card, R.id.params_ok);
		String msg = waitAlert("点卡缴费成功");
		int expiry = NewsData.expiry(MyApp.config.serverName, 3);
		assertTrue(msg, expiry > 0 && msg.contains("截止日期：" + expiry / 10000 + "年"));
		click(card, R.id.params_ok);
		assertEquals("该点卡已经使用", waitAlert("已经使用"));
	}
}
