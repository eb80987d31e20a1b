package norvevia.exch.ui;

import static lthj.exchangestock.TradeStartTest.await;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.norvevia.account.AppSettings;
import com.norvevia.account.MessageInfoStore;
import com.norvevia.account.TradeCipher;

import lthj.exchangestock.TradeStartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** T8 login location record and T9 message center, as the trade frame starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class, shadows = {LayoutTabActivityShadow.class, norvevia.exch.ui.margin.SandboxCheckShadow.class}) // MyApp.onTerminate ends the JVM at teardown
public class MessagesAndLocationTest {
	FrameActiv frame;

	@Before
	public void setUp() throws Exception {
		TradeStartTest.servers();
		AppSettings.getInstance().isLocked = false;
		AppSettings.getInstance().debugLog = false;
		frame = Robolectric.buildActivity(FrameActiv.class, new Intent()).create().get();
		FrameActiv.instance = frame;
	}

	@Test
	public void messagesAreFetchedAndStored() {
		new BackgroundTaskHandler(frame).sendEmptyMessage(0);
		MessageInfoStore store = new MessageInfoStore(frame);
		assertTrue(await(() -> store.getInfoList().size() == 2));
		assertEquals(2, store.getUnreadCount());
	}

	@Test
	public void loginPlaceIsLocatedAndKept() throws Exception {
		System.setProperty("baidu.location.city", "北京市");
		AppSettings.getInstance().firstTimeLaunch = true;
		Robolectric.buildActivity(TraderSelectActiv.class, new Intent().putExtra("isFirst", true)).setup();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // 允许
		FrameActiv f = UiSupport.frame();
		String key = TradeCipher.encrypt("880001");
		assertTrue(await(() -> {
			String place = f.getSharedPreferences("location", 0).getString(key, null);
			return place != null && TradeCipher.decrypt(place).endsWith("北京市");
		}));
		System.clearProperty("baidu.location.city");
	}
}
