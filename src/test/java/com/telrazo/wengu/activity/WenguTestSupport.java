package com.telrazo.wengu.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.ui.component.TabButton;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the Q&A tests: a fresh client state, the stub server, waiting for workers, screen helpers. */
@Config(application = WenguTestSupport.App.class)
public abstract class WenguTestSupport {
	/** The app's MyApp, except that Robolectric's teardown call of onTerminate must not end the JVM (System.exit). */
	public static class App extends MyApp {
		@Override
		public void onCreate() {
			com.telrazo.stock.QuoteTests.noteThreads();
			super.onCreate();
		}

		/** Ends the test's workers, so that none posts its result into the next test (QuoteTests.endThreads). */
		@Override
		public void onTerminate() {
			com.telrazo.stock.QuoteTests.endThreads();
		}
	}

	@Before
	public void resetClient() throws Exception {
		stub.Stubs.startAll();
		QaApiClient fresh = QaApiClient.class.getDeclaredConstructor().newInstance();
		for (Field f : QaApiClient.class.getDeclaredFields())
			if (!Modifier.isStatic(f.getModifiers())) f.set(MyApp.userSession, f.get(fresh));
		MyApp.lookedUserGuide = true;
		Wengu.currentTab = 1;
	}

	/**
	 * Starts the screen and waits until the load it started is in (its progress dialog closed), as a user waits for
	 * the list: a step taken while it runs races it (the load reads the tab when it starts, and shares the client's
	 * status), so that a late error alert became the newest dialog.
	 */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T a = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
		ProgressDialog p = a instanceof BaseActivity ? ((BaseActivity) a).progressDialog : null;
		waitFor(() -> p == null || !p.isShowing());
		return a;
	}

	/** Runs the main looper until the condition holds (workers post their results to it). */
	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			com.telrazo.stock.QuoteTests.pause(25); // the app's handlers interrupt the UI (test) thread
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Logs in through the client, as the login dialog does. */
	static void login(String user, String password) {
		MyApp.userSession.login(user, password);
	}

	static void type(Dialog d, int id, String text) {
		((TextView) d.findViewById(id)).setText(text);
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		(v instanceof TabButton ? v.findViewById(R.id.btn_tab_title) : v).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Message of the newest alert (not a progress dialog) once one is showing. */
	static String alertText() throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(d).getMessage().toString();
	}

	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
