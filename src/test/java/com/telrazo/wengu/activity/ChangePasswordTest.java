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
import stub.QaServer;

/** W6: change the password from the login dialog's second link with an SMS code; the old one stops working. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends WenguTestSupport {
	@Test
	public void changePasswordWithSmsCode() throws Exception {
		Wengu w = start(Wengu.class, new Intent());
		w.showLoginDialog();
		click(dialog(), R.id.tv_forget_password);
		Dialog pwd = dialog();
		type(pwd, R.id.username, "13800000003");
		click(pwd, R.id.button_verify_code);
		waitFor(() -> QaServer.smsCode("13800000003", "pwd") != null);
		type(pwd, R.id.verifycode, QaServer.smsCode("13800000003", "pwd"));
		type(pwd, R.id.newPassword, "new333");
		type(pwd, R.id.password, "new333");
		type(pwd, R.id.oldPassword, "bad");
		click(pwd, R.id.button_sure_login);
		assertEquals("原密码错误", alertText());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		type(pwd, R.id.oldPassword, "old333");
		click(pwd, R.id.button_sure_login);
		assertEquals("密码修改成功，请重新登录！", alertText());
		assertFalse(pwd.isShowing());

		MyApp.userSession.login("13800000003", "old333");
		assertEquals(1001, MyApp.userSession.errorCode);
		MyApp.userSession.login("13800000003", "new333");
		assertEquals(1, MyApp.userSession.ackStatus);
	}
}
