package norvevia.exch.ui;

import static lthj.exchangestock.TradeStartTest.await;
import static org.junit.Assert.*;

import android.content.Intent;

import com.norvevia.account.AppSettings;
import com.norvevia.account.LocationRequester;
import com.norvevia.account.MessageInfoStore;
import com.norvevia.account.TradeCipher;

import lthj.exchangestock.TradeStartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** T8 login location record and T9 message center, as the trade frame starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MyApp.onTerminate ends the JVM at teardown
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
	public void loginPlaceIsLocatedAndKept() {
		System.setProperty("baidu.location.city", "北京市");
		AppSettings.getInstance().loginUrl = "880001";
		new LocationRequester(frame).startLocation();
		String key = TradeCipher.encrypt("880001");
		assertTrue(await(() -> frame.getSharedPreferences("location", 0).getString(key, null) != null));
		assertTrue(TradeCipher.decrypt(frame.getSharedPreferences("location", 0).getString(key, null)).contains("北京"));
	}
}
