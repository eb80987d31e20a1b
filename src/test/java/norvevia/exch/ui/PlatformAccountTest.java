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

/** T7: registering a platform account with the SMS code the server sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MyApp.onTerminate ends the JVM at teardown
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
}
