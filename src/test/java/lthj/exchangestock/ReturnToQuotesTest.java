package lthj.exchangestock;

import static lthj.exchangestock.TradeStartTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.norvevia.account.AppSettings;

import norvevia.exch.ui.TraderSelectActiv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** T14: back from the first broker pick returns to the quote hub named by the launching app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class) // MyApp.onTerminate ends the JVM at teardown
public class ReturnToQuotesTest {

	@Test
	public void backOnFirstLaunchReturnsToQuotes() throws Exception {
		TradeStartTest.servers();
		FlashGridActv entry = Robolectric.buildActivity(FlashGridActv.class,
				TradeStartTest.runTrade("13800000001").putExtra("plugBackSerializable", "quote-tab-2")).setup().get();
		assertTrue(await(() -> shadowOf(entry).peekNextStartedActivity() != null));
		AppSettings.getInstance().firstTimeLaunch = true;
		TraderSelectActiv t = Robolectric.buildActivity(TraderSelectActiv.class, new Intent().putExtra("isFirst", true)).setup().get();
		t.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent back = shadowOf(t).getNextStartedActivity();
		assertEquals("com.telrazo.stock.activity.StockMain", back.getAction());
		assertEquals("quote-tab-2", back.getSerializableExtra("plugBackSerializable"));
	}
}
