package norvevia.exch.ui.margin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeConstants;
import com.telrazo.stock.activity.R;

import java.util.function.BooleanSupplier;

import norvevia.exch.ui.MT_SecMarginTrading;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stub.Stubs;
import stub.TradeServer;

/** Shared steps of the margin tests: stub servers, the broker chosen before login, the margin login itself. */
final class MarginSupport {
	private MarginSupport() {}

	/** Starts the stubs with fresh account data and the broker/branch the login tab shows. */
	static void freshServer() throws Exception {
		Stubs.startAll();
		TradeServer.reset();
		AppSettings s = AppSettings.getInstance();
		s.mobileNumber = "H海联证券";
		s.logoUrl = "北京中关村营业部";
		s.userMessage = "0101";
		s.helpPage = "1001";
		s.tradeMode = 0;
		s.authCode = "";
		s.tradeVersion = "资金帐户:资金:Z:1:1";
		s.quoteRefreshRate = "06秒";
		s.screenWidth = 480;
		s.screenHeight = 800;
		TradeConstants.userName = "13800000000";
		// the broker's key from its config (as the broker-config reply of broker 1001 carries it)
		byte[] key = new byte[132];
		byte[] id = "1001".getBytes("US-ASCII");
		for (int i = 0; i < key.length; i++) key[i] = (byte) (id[i % id.length] * 31 + i);
		s.loginServer = new String(android.util.Base64.encode(key, android.util.Base64.DEFAULT), "ISO-8859-1");
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static MT_SecMarginTrading loginScreen() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MT_SecMarginTrading.class).putExtra("isSelect", false);
		org.robolectric.android.controller.ActivityController<MT_SecMarginTrading> c = Robolectric.buildActivity(MT_SecMarginTrading.class, i);
		// the hosting login tab activity is the current one (it loads the trade library)
		AppSettings.getInstance().currentActivity = c.get();
		return c.setup().get();
	}

	/** Logs in on the margin tab and returns the screen that login started (the margin frame). */
	static Intent login(String account, String pswd) {
		MT_SecMarginTrading a = loginScreen();
		type(a, R.id.xct_lthj_accEditText, account);
		type(a, R.id.xct_lthj_userPwdET, pswd);
		View ok = a.findViewById(R.id.xct_lthj_confirmexch);
		ok.performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}
}
