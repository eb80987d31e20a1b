package com.telrazo.stock.info;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.network.StockClient;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared steps of the news/help/settings tests: stub servers, fresh news state, screen helpers. */
public abstract class InfoTestSupport {
	@Before
	public void resetState() throws Exception {
		stub.Stubs.startAll();
		stub.NewsData.load();
		// refresh loops of earlier tests' quote screens poll this; left running they set connecting, and a tap is ignored
		MyApp.sessionValid = false;
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		StockClient c = MyApp.config;
		c.reset();
		c.items = null; c.lowItems = null; c.lines = null; c.lineText = null; c.boards = null;
		c.selectedLine = -1; c.selectedLowIndex = -1; c.selectedLineIndex = -1; c.lineFlag = false;
		c.serverName = null; c.connecting = false; c.recent = null; c.favorites = null; c.errorMessage = null;
		MyApp.userSession.authToken = "";
	}

	/** The registered phone and the news state live in the client singleton: leave none behind for other tests. */
	@After
	public void clearState() {
		MyApp.config.userNameResolved = null;
		MyApp.config.items = null;
		MyApp.config.lowItems = null;
		MyApp.config.lines = null;
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** Runs the main looper until the condition holds (loader threads post their results to it). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.interrupted();   // the app's handlers interrupt the main (test) thread
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static void click(Activity a, int id) throws InterruptedException {
		waitFor(() -> !MyApp.config.connecting); // a tap while another request runs is ignored
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String rowText(ListView list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list), id);
	}

	static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static AlertDialog alert() throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits until the newest alert's message contains the text, and returns the message. */
	static String waitAlert(String part) throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(part));
		return alertText();
	}

	static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String alertText() throws InterruptedException {
		return shadowOf(alert()).getMessage().toString();
	}
}
