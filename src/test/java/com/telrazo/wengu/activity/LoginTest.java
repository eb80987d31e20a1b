package com.telrazo.wengu.activity;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** W4: the Q&A login dialog: empty and wrong input are refused; a login is saved in "userconfig". */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends WenguTestSupport {
	@Test
	public void loginRefusesWrongPasswordAndSavesTheLogin() throws Exception {
		Wengu w = start(Wengu.class, new Intent());
		w.showLoginDialog();
		Dialog login = dialog();
		type(login, R.id.username, "13800000002");
		click(login, R.id.button_sure_login);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		type(login, R.id.password, "wrong");
		click(login, R.id.button_sure_login);
		assertEquals("用户名或密码错误", alertText());
		assertEquals("", MyApp.userSession.authToken);

		type(login, R.id.password, "abcdef");
		((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
		click(login, R.id.button_sure_login);
		waitFor(() -> !login.isShowing());
		SharedPreferences prefs = w.getSharedPreferences("userconfig", Context.MODE_PRIVATE);
		assertEquals(2, MyApp.userSession.userId);
		assertEquals(2, prefs.getInt("userid", 0));
		assertEquals("13800000002", prefs.getString("username", null));
		assertEquals(MyApp.userSession.authToken, prefs.getString("auth", null));
		assertFalse(MyApp.userSession.authToken.isEmpty());
	}
}
