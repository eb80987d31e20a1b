package norvevia.exch.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;

import java.util.function.BooleanSupplier;

import norvevia.BaseMessage;
import norvevia.exch.request.LoginAuthRequest;

import org.robolectric.Robolectric;

/** Test helpers of the trade-ui tests: broker login against the stub trade server, waiting, screen text. */
final class TradeUiSupport {
	static BaseMessage reply;
	static String error;

	private TradeUiSupport() {}

	/** Logs in as the stub's account 880001 (cash 100000, 600100 ×1000, 000010 ×500) the way TradeLoginActiv does. */
	static void login(String account, String password, String dept) throws Exception {
		stub.Stubs.startAll();
		stub.TradeServer.reset();
		AppSettings s = AppSettings.getInstance();
		s.loginUrl = account;
		s.userMessage = dept;
		// a skin-aware screen first, as FlashGridActv is in the app: it gives SkinManager its host context
		Activity host = Robolectric.buildActivity(norvevia.guide.GuidePager.class).setup().get();
		LoginAuthRequest r = new LoginAuthRequest();
		r.loginAccount = account;
		r.password = password;
		LoginAuthRequest in = (LoginAuthRequest) send(host, r);
		if (in == null) throw new AssertionError("login failed: " + error);
		// as TradeLoginActiv's success branch stores the reply
		s.orderType = in.acnt;
		s.quantityUnit = in.pswd == null || in.pswd.isEmpty() ? password : in.pswd;
		s.clientType = in.marketType;
		s.isLocked = true;
		s.backupAddress = in.deptNo;
		s.notices = in.bankInfos;
		s.accountVector = in.billNoInfo;
		s.debugLog = true; // XCT platform login done
		s.screenWidth = 480;
		s.screenHeight = 800;
	}

	/** Sends one request through RequestLauncher and waits for its reply (null on an error reply). */
	static BaseMessage send(Activity host, BaseMessage m) {
		reply = null;
		error = null;
		final boolean[] done = {false};
		AppSettings.getInstance().fillRequest(m);
		RequestLauncher.startRequest(host, m, new ResultCallback() {
			public void onKeyedResult(String text, BaseMessage response) {
				error = text;
				done[0] = true;
			}

			public void onResult(BaseMessage response) {
				reply = response;
				done[0] = true;
			}
		}, RetryMode.AT_START, true);
		waitUntil(() -> done[0]);
		return reply;
	}

	static void waitUntil(BooleanSupplier c) {
		long end = System.currentTimeMillis() + 10000;
		while (!c.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the UI for ms milliseconds of real time (replies of the stub servers come in meanwhile). */
	static void pause(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** All visible text under v, one piece a line. */
	static String text(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
	}

	static int id(String name) {
		return norvevia.skin.MainActivity.getResourceId(name, "id");
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
