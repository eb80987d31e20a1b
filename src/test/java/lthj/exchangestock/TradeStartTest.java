package lthj.exchangestock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeConstants;
import com.telrazo.stock.activity.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** T1: start trading from the quote app (splash, authentication, then the first screen: the guide on a first start). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TradeStartTest.App.class) // MyApp.onTerminate ends the JVM at teardown
public class TradeStartTest {

	/**
	 * The trade tests' application: at teardown (before Robolectric clears the main looper) it waits for the load tasks
	 * the test started (AsyncTask.execute runs them one after another). Left running, one posts its progress dialog
	 * into the next test before that test has an application.
	 */
	public static class App extends android.app.Application {
		@Override
		public void onTerminate() {
			java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
			android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			try {
				done.await(30, java.util.concurrent.TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Runs the main looper until cond holds or 20 s pass; background tasks run meanwhile. */
	public static boolean await(java.util.function.BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			if (cond.getAsBoolean()) return true;
			try { Thread.sleep(50); } catch (InterruptedException e) { return false; }
		}
		return false;
	}

	public static Intent runTrade(String mdn) {
		return new Intent("com.lthjxct.android.appstock.stock.2nd.cps")
				.putExtra("action_cmd", "cmd_run_trade")
				.putExtra("action_param_standard", "{\"Mdn\":\"" + mdn + "\",\"invokeType\":\"0\"}")
				.putExtra("action", "com.telrazo.stock.activity.StockMain");
	}

	/**
	 * Stub servers from their data files, the trade library (as FlashGridActv loads it on entry) and
	 * a Wi-Fi connection as the trade screens expect.
	 */
	public static void servers() throws Exception {
		System.loadLibrary("XCT220121204");
		stub.Stubs.startAll();
		stub.TradeServer.reset();
		com.telrazo.stock.QuoteTests.wifi(org.robolectric.RuntimeEnvironment.getApplication());
	}

	@Before
	public void setUp() throws Exception {
		servers();
	}

	@Test
	public void startAuthenticatesThenOpensBrokerPicker() {
		ActivityController<FlashGridActv> c = Robolectric.buildActivity(FlashGridActv.class, runTrade("13800000001"));
		FlashGridActv a = c.setup().get();
		assertTrue(await(() -> shadowOf(a).peekNextStartedActivity() != null));
		assertNotNull(a.findViewById(R.id.xct_lthj_seekbar));
		Intent next = shadowOf(a).getNextStartedActivity();
		// without a platform login yet, the guide (first time) leads to the platform account screens
		assertEquals(norvevia.guide.GuidePager.class.getName(), next.getComponent().getClassName());
		assertTrue(AppSettings.getInstance().xctRegistered);
		assertEquals("13800000001", TradeConstants.phoneNumber);
		assertEquals("初始化...", ((TextView) a.findViewById(R.id.xct_lthj_splash_prompt)).getText().toString());
	}
}
