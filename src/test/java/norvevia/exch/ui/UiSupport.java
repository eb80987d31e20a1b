package norvevia.exch.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeConstants;

import java.util.function.BooleanSupplier;

import lthj.exchangestock.TradeStartTest;

import org.robolectric.Robolectric;

/** Helpers of the trade-ui tests: the trading frame after platform and broker login (stub account 880001). */
final class UiSupport {
	private UiSupport() {}

	/** Stub servers up, then XCT and broker login as TradeLoginTest does; returns the frame the login opened. */
	static FrameActiv frame() throws Exception {
		TradeStartTest.servers();
		stub.TradeUiCommands.reset();
		TradeConstants.phoneNumber = "13800000001";
		AppSettings.getInstance().lastSyncTime = "20140301";
		AppSettings.getInstance().tradeMode = 0;
		TradeConstants.pageIndex = "0"; // as FlashGridActv sets it when trading starts
		AppSettings.getInstance().screenWidth = 480;
		AppSettings.getInstance().screenHeight = 800;
		AppSettings.getInstance().quoteRefreshRate = "30"; // the refresh setting (QuotRefreshActiv) in seconds
		// platform (XCT) login first: the frame runs only after both logins
		CompleteXCTUserLogin x = Robolectric.buildActivity(CompleteXCTUserLogin.class, new Intent()).setup().get();
		((EditText) x.findViewById(id("xct_lthj_complete_et_loginNumber"))).setText("13800000001");
		((EditText) x.findViewById(id("xct_lthj_complete_et_loginPassword"))).setText("abc123");
		x.findViewById(id("xct_lthj_complete_btn_login")).performClick();
		await(() -> AppSettings.getInstance().debugLog);
		TradeLoginActiv l = TradeLoginTest.loggedIn();
		await(() -> shadowOf(l).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(FrameActiv.class, shadowOf(l).getNextStartedActivity()).setup().get();
	}

	static void await(BooleanSupplier c) {
		if (!TradeStartTest.await(c)) throw new AssertionError("timed out");
	}

	/** Starts the screen a hosted child or menu asked for (the last started activity of a). */
	static <T extends Activity> T follow(Activity a, Class<T> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		if (i == null || !c.getName().equals(i.getComponent().getClassName())) throw new AssertionError("not started: " + c + " but " + i);
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** All visible text under v, one piece a line. */
	static String text(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	static String text(Activity a) {
		return text(a.getWindow().getDecorView());
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Clicks the first visible view under root that shows exactly this text; false if none. */
	static boolean click(View root, String label) {
		if (root.getVisibility() != View.VISIBLE) return false;
		if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) return root.performClick();
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				if (click(((ViewGroup) root).getChildAt(i), label)) return true;
		return false;
	}

	/** The stub server's record of the logged-in account. */
	static org.json.JSONObject account() {
		return stub.TradeServer.find("880001", "111111");
	}

	static int id(String name) {
		return norvevia.skin.MainActivity.getResourceId(name, "id");
	}
}
