package com.telrazo.stock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrazo.stock.activity.MyApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

/** Helpers of the quote-part tests: stub servers, waiting for worker threads, screen text. */
public final class QuoteTests {
	private QuoteTests() {
	}

	/** MyApp as it starts, without the process kill of onTerminate that Robolectric calls at teardown. */
	public static class App extends MyApp {
		@Override
		public void onCreate() {
			noteThreads();
			wifi(this);
			super.onCreate();
		}

		@Override
		public void onTerminate() {
			endThreads();
		}
	}

	/** Threads alive when the test's application was made: the app threads started later are the test's own. */
	private static java.util.Set<Thread> earlier = java.util.Collections.emptySet();

	public static void noteThreads() {
		earlier = Thread.getAllStackTraces().keySet();
	}

	/**
	 * At teardown (before Robolectric clears the main looper) ends the app threads the test started: refresh loops
	 * stop on MyApp.sessionValid (a sleeping one is woken), workers are waited for. Left running, they post into the
	 * next test onto screens of this one while MyApp's static state is reset under them, and their requests share
	 * MyApp.config with the next test's.
	 */
	public static void endThreads() {
		MyApp.sessionValid = false;
		long end = System.currentTimeMillis() + 15000;
		for (boolean left = true; left && System.currentTimeMillis() < end; ) {
			left = false;
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (!earlier.contains(t) && t.getName().startsWith("Thread-") && t.isAlive()) {
					left = true;
					StackTraceElement[] at = t.getStackTrace();
					if (at.length > 0 && at[0].getClassName().equals("java.lang.Thread") && at[0].getMethodName().startsWith("sleep")) t.interrupt();
					try {
						t.join(50);
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
		}
	}

	/** Host set-up: an active Wi-Fi network with its type name, as a device reports it. */
	public static void wifi(Context context) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	/** Starts the stub servers and drops the quote link and lists a previous test left behind. */
	public static void fresh() throws Exception {
		stub.Stubs.startAll();
		MyApp.config.ids = new int[] { stub.QuoteServer.PORT, stub.QuoteServer.PORT }; // = R.array.serverports
		MyApp.config.reset();
		MyApp.config.errorMessage = null;
		MyApp.config.allPages = null;
		MyApp.config.pageOffset = 0;
		MyApp.config.blocks = null;
		MyApp.config.readPages = null;
		for (com.telrazo.stock.quote.TechCache t : MyApp.config.pages) t.ids = null;
		for (com.telrazo.stock.quote.TechCache t : MyApp.config.headPages) t.ids = null;
		if (MyApp.config.sidePages != null) for (com.telrazo.stock.quote.TechCache t : MyApp.config.sidePages) t.ids = null;
		MyApp.sessionValid = true;
	}

	/** Runs the main looper until the condition holds (worker threads post their results there). */
	public static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return;
			pause(40);
		}
		throw new AssertionError("timed out");
	}

	/** Waits until the screen shows the text; on a time-out the error holds what it shows. */
	public static void awaitText(Activity a, String expected) throws Exception {
		try {
			await(() -> text(a).contains(expected));
		} catch (AssertionError e) {
			throw new AssertionError("no \"" + expected + "\" in:\n" + text(a));
		}
	}

	/** Sleeps; app handlers interrupt the main thread (the test thread here), so that flag is cleared first. */
	public static void pause(long ms) {
		Thread.interrupted();
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.interrupted();
		}
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		Intent i = intent == null ? new Intent() : intent;
		i.setClass(RuntimeEnvironment.getApplication(), cls);
		ActivityController<T> c = Robolectric.buildActivity(cls, i);
		c.setup();
		c.windowFocusChanged(true);
		return c.get();
	}

	/** All visible text of a view tree, one piece a line. */
	public static String text(View v) {
		StringBuilder b = new StringBuilder();
		collect(v, b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
	}

	public static String text(Activity a) {
		return text(a.getWindow().getDecorView());
	}

	/** A finger put down on the view and drawn sideways to the left, as on a device. */
	public static void drag(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** Taps the item with that text in the dialog list on top. */
	public static void pick(String label) {
		android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		android.widget.ListAdapter items = d.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (label.equals(String.valueOf(items.getItem(i)))) {
				shadowOf(d).clickOnItem(i);
				return;
			}
		throw new AssertionError("no " + label + " in the dialog");
	}

	public static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
