package norvevia.exch.ui;

import static lthj.exchangestock.TradeStartTest.await;
import static org.junit.Assert.*;

import android.content.Intent;

import com.telrazo.stock.activity.R;

import lthj.exchangestock.TradeStartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** T7: registering a platform account and finding its password, each with the SMS code the server sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class) // MyApp.onTerminate ends the JVM at teardown
public class PlatformAccountTest {

	@Before
	public void setUp() throws Exception {
		TradeStartTest.servers();
	}

	@Test
	public void registerThenConfirmSmsCode() {
		CompleteXCTUserRegister r = Robolectric.buildActivity(CompleteXCTUserRegister.class, new Intent()).setup().get();
		r.<android.widget.EditText>findViewById(R.id.xct_lthj_complete_register_et_phonenumber).setText("13700000002");
		r.<android.widget.EditText>findViewById(R.id.xct_lthj_complete_register_et_newpassword).setText("pass1234");
		r.findViewById(R.id.xct_lthj_complete_register_button_register).performClick();
		assertTrue(await(() -> r.findViewById(R.id.xct_lthj_complete_sms_verify_llayout).getVisibility() == android.view.View.VISIBLE));
		assertNotNull(stub.TradeHttp.SMS.get("13700000002"));

		r.<android.widget.EditText>findViewById(R.id.xct_lthj_complete_sms_verify_et_tempcode).setText("000000");
		r.findViewById(R.id.xct_lthj_complete_sms_verify_btn_done).performClick();
		assertTrue(await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));

		r.<android.widget.EditText>findViewById(R.id.xct_lthj_complete_sms_verify_et_tempcode).setText(stub.TradeHttp.SMS.get("13700000002"));
		r.findViewById(R.id.xct_lthj_complete_sms_verify_btn_done).performClick();
		assertTrue(await(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("13700000002", org.robolectric.Shadows.shadowOf(r).getResultIntent().getStringExtra("xctAcc"));
	}

	/** The platform password change (auto-register screen) from password to abc123; true when the server takes it. */
	static boolean changesFrom(String password) {
		ShadowToast.reset();
		CompleteXCTUserAutoRegister a = Robolectric.buildActivity(CompleteXCTUserAutoRegister.class,
				new Intent().putExtra("xctAcc", "13800000001").putExtra("xctPass", password)).setup().get();
		a.<android.widget.EditText>findViewById(R.id.xct_lthj_complete_auto_register_et_newpassword).setText("abc123");
		a.findViewById(R.id.xct_lthj_complete_auto_register_tv_updatepassword).performClick();
		assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null));
		return "密码修改成功".equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void foundPasswordWorksAfterItsSmsCode() {
		CompleteXCTUserFindPassword f = Robolectric.buildActivity(CompleteXCTUserFindPassword.class, new Intent()).setup().get();
		f.<android.widget.EditText>findViewById(R.id.xct_lthj_complete_findpassword_et_phonenumber).setText("13800000001");
		f.<android.widget.EditText>findViewById(R.id.xct_lthj_complete_findpassword_et_newpassword).setText("135790");
		f.findViewById(R.id.xct_lthj_complete_findpassword_btn_finishchange).performClick();
		assertTrue(await(() -> "验证码已经发送 请查收".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(changesFrom("135790"));

		f.<android.widget.EditText>findViewById(R.id.xct_lthj_complete_sms_verify_et_tempcode).setText(stub.TradeHttp.SMS.get("13800000001"));
		f.findViewById(R.id.xct_lthj_complete_sms_verify_btn_done).performClick();
		assertTrue(await(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(changesFrom("135790")); // back to abc123, the stub account's password for the other tests
	}
}
