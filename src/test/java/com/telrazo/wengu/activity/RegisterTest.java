package com.telrazo.wengu.activity;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stub.QaServer;

/** W5: register from the login dialog's first link with an SMS code, then log in with the new account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends WenguTestSupport {
	@Test
	public void registerWithSmsCodeThenLogin() throws Exception {
		Wengu w = start(Wengu.class, new Intent());
		w.showLoginDialog();
		click(dialog(), R.id.reg_account);
		Dialog reg = dialog();
		type(reg, R.id.username, "1381234");
		click(reg, R.id.button_verify_code);
		assertEquals("用户名不正确", ShadowToast.getTextOfLatestToast());

		type(reg, R.id.username, "13811112222");
		click(reg, R.id.button_verify_code);
		waitFor(() -> "验证码获取成功，请注意接收验证码短信！".equals(ShadowToast.getTextOfLatestToast()));
		String code = QaServer.smsCode("13811112222", "reg");
		type(reg, R.id.password, "pass1");
		type(reg, R.id.password1, "pass2");
		click(reg, R.id.button_sure_login);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

		type(reg, R.id.password1, "pass1");
		type(reg, R.id.verifycode, "000000".equals(code) ? "111111" : "000000");
		click(reg, R.id.button_sure_login);
		assertEquals("验证码错误或已过期", alertText());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		type(reg, R.id.verifycode, code);
		click(reg, R.id.button_sure_login);
		assertEquals("注册成功，请登录！", alertText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		Dialog login = dialog();
		assertEquals("13811112222", ((android.widget.TextView) login.findViewById(R.id.username)).getText().toString());
		type(login, R.id.password, "pass1");
		click(login, R.id.button_sure_login);
		waitFor(() -> !login.isShowing());
		assertFalse(MyApp.userSession.authToken.isEmpty());
	}
}
