package norvevia.exch.ui;

import static lthj.exchangestock.TradeStartTest.await;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeConstants;
import com.telrazo.stock.activity.R;

import java.util.Map;

import lthj.exchangestock.TradeStartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** T5: the account type and the auth factor are chosen from the broker config's lists; the factor's field logs in (T6). */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class, shadows = LayoutTabActivityShadow.class) // MyApp.onTerminate ends the JVM at teardown
public class LoginTypeSelectTest {

	@Before
	public void setUp() throws Exception {
		TradeStartTest.servers();
		TradeConstants.phoneNumber = "13800000001";
		AppSettings.getInstance().lastSyncTime = "20140301";
		AppSettings.getInstance().isLocked = false;
		AppSettings.getInstance().tradeMode = 0;
	}

	/** Picks the auth factor shown as label on the auth-type screen. */
	static void pickAuth(String label) {
		AuthTypeSelectActiv a = Robolectric.buildActivity(AuthTypeSelectActiv.class, new Intent()).setup().get();
		ListView list = a.findViewById(R.id.xct_lthj_accType_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (label.equals(((Map) list.getAdapter().getItem(i)).get("items"))) {
				list.performItemClick(null, i, i);
				return;
			}
		fail("no auth type " + label);
	}

	@Test
	public void brokerConfigListsAccountAndAuthTypes() {
		BrokerPickTest.pick("兴隆证券", null);
		AccTypeSelectActiv acc = Robolectric.buildActivity(AccTypeSelectActiv.class, new Intent()).setup().get();
		ListView accounts = acc.findViewById(R.id.xct_lthj_accType_list);
		assertEquals(1, accounts.getAdapter().getCount());
		accounts.performItemClick(null, 0, 0);
		assertEquals("Z", AppSettings.getInstance().selectedAccType.split(":")[2]);

		AuthTypeSelectActiv auth = Robolectric.buildActivity(AuthTypeSelectActiv.class, new Intent()).setup().get();
		ListView ways = auth.findViewById(R.id.xct_lthj_accType_list);
		assertEquals(2, ways.getAdapter().getCount()); // broker 1002: LoginStyle "3:5"
		pickAuth("通信口令");
		assertEquals("5:通信口令", AppSettings.getInstance().selectedAuthType);

		TradeLoginActiv l = Robolectric.buildActivity(TradeLoginActiv.class, new Intent().putExtra("LoginMode", 0)).setup().get();
		assertTrue(l.commPwdInput.isShown());
		assertFalse(l.securityCodeInput.isShown());
		l.accountInput.setText("770002");
		l.userPwdInput.setText("123456");
		l.commPwdInput.setText("000000");
		assertTrue(await(() -> "通讯密码错误".equals(ShadowToast.getTextOfLatestToast())));
		l.commPwdInput.setText("654321");
		assertTrue(await(() -> AppSettings.getInstance().isLocked));
	}
}
