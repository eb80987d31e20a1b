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
		s.traderName = "H海联证券";
		s.departName = "北京中关村营业部";
		s.departId = "0101";
		s.traderId = "1001";
		s.tradeMode = 0;
		s.selectedAuthType = "";
		s.tradeVersion = "资金帐户:资金:Z:1:1";
		s.indexStyle = "0"; // home opens on the account page
		TradeConstants.transferLoggedIn = false;
		// the broker's markets (quotes go over the trade link) and the market code table the login host keeps
		s.stockQuotes = new java.util.Vector(java.util.Arrays.asList("沪A$1001", "深A$1001"));
		org.json.JSONArray codes = new org.json.JSONArray(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/data/trade/market_codes.json")), "UTF-8"));
		java.util.List table = new java.util.ArrayList();
		for (int i = 0; i < codes.length(); i++) {
			java.util.Map m = new java.util.HashMap();
			for (java.util.Iterator<String> k = codes.getJSONObject(i).keys(); k.hasNext();) {
				String key = k.next();
				m.put(key, codes.getJSONObject(i).getString(key));
			}
			table.add(m);
		}
		s.prefixList = table;
		s.quoteRefreshRate = "06秒";
		s.screenWidth = 480;
		s.screenHeight = 800;
		TradeConstants.phoneNumber = "13800000000";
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
			// delayed posts (page switches, refresh ticks) come due as the clock moves
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out; last message: " + latestToast());
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The depth-first first view showing exactly this text. */
	static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = withText(g.getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** Taps the button with this text in the popup dialog shown last. */
	static void tapInPopup(String text) {
		android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View b = withText(p.getContentView(), text);
		if (b == null) throw new AssertionError("no " + text + " in popup");
		b.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every view under root with this id, in layout order. */
	static java.util.List<View> all(View root, int id) {
		java.util.List<View> out = new java.util.ArrayList<>();
		if (root.getId() == id) out.add(root);
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) out.addAll(all(((android.view.ViewGroup) root).getChildAt(i), id));
		return out;
	}

	/** Starts a screen with the intent another screen started. */
	static <T extends Activity> T open(Class<T> c, Intent i) {
		T a = Robolectric.buildActivity(c, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Taps the button with this text in the alert dialog shown last. */
	static void tapInAlert(String text) {
		android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		for (int w : new int[] {android.content.DialogInterface.BUTTON_POSITIVE, android.content.DialogInterface.BUTTON_NEGATIVE,
				android.content.DialogInterface.BUTTON_NEUTRAL}) {
			android.widget.Button b = d.getButton(w);
			if (b != null && text.equals(b.getText().toString())) {
				b.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no " + text + " in dialog");
	}

	/** Taps a row of a list the way the user does (the adapter's own row view). */
	static void tapRow(android.widget.ListView lv, int pos) {
		android.widget.ListAdapter ad = lv.getAdapter();
		lv.performItemClick(ad.getView(pos, null, lv), pos, ad.getItemId(pos));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static org.json.JSONObject credit() {
		return TradeServer.find("990001", "111111");
	}

	static String latestToast() {
		return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/** A tap on a view: finger down, finger up. */
	static void touch(View v) {
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View root, int id) {
		return ((TextView) all(root, id).get(0)).getText().toString();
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
