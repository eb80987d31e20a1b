package norvevia.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norvevia.account.AppSettings;
import com.norvevia.account.LocationRequester;
import com.norvevia.account.TradeCipher;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login location record (Baidu stand-in) kept per login address after a trade login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class) // MyApp.onTerminate ends the JVM at teardown
public class LocationTest {

	@Before
	public void setUp() throws Exception {
		System.loadLibrary("XCT220121204"); // as FlashGridActv loads it on entry
		stub.Stubs.startAll();
	}

	private String locate(Activity a) {
		AppSettings.getInstance().loginUrl = "127.0.0.1:18602";
		new LocationRequester(a).startLocation();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		String saved = a.getSharedPreferences("location", 0).getString(TradeCipher.encrypt("127.0.0.1:18602"), null);
		return saved == null ? null : TradeCipher.decrypt(saved);
	}

	@Test
	public void unknownPlaceIsRecordedAsUnknown() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(locate(a).endsWith("    未知"));
	}
}
