package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ComponentCaller;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import norvevia.exch.ui.margin.EmbeddedParentShadow;
import norvevia.exch.ui.margin.ImplicitServiceShadow;
import norvevia.exch.ui.margin.RealTabsShadow;
import norvevia.exch.ui.margin.SandboxCheckShadow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of the start command: runs the launcher Main (with MyApp) under Robolectric against the stub
 * servers, takes a user's steps from a script (-Dscript=FILE, default examples/first-run.txt; with -Dfollow=true it
 * keeps reading lines appended to it until "quit"), and after each step
 * prints the visible screen's text and writes target/screens/NN.png. Steps, one a line:
 * tap TEXT-OR-ID | type ID TEXT | swipe left|right | scroll down|up | back | wait MS|MINm | key CODE | quit ; lines
 * starting with # are skipped. Steps act on the newest shown window (activity, dialog or popup window) and touch only
 * views with a visible part inside it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = com.telrazo.stock.QuoteTests.App.class, shadows = {SandboxCheckShadow.class,
		ImplicitServiceShadow.class, EmbeddedParentShadow.class, RealTabsShadow.Activity.class, RealTabsShadow.Host.class, RealTabsShadow.Spec.class})
public class Start {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	/** For each screen started for a result: the id of the group's child that asked (null: the screen below). */
	private final List<String> requesters = new ArrayList<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private int step;
	private int toasts;

	@Test
	public void run() throws Exception {
		stub.Stubs.startAll();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000); // 400 MB free
		String script = System.getProperty("script");
		BufferedReader in = new BufferedReader(new FileReader(script == null || script.isEmpty() ? "examples/first-run.txt" : script));
		new File("target/screens").mkdirs();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), "com.telrazo.stock.activity.Main");
		open(launch, -1);
		show("start");
		boolean follow = Boolean.getBoolean("follow");
		for (String line; (line = in.readLine()) != null || follow; ) {
			if (line == null) { Thread.sleep(200); continue; }
			line = line.trim();
			if (line.equals("quit")) break;
			if (line.isEmpty() || line.startsWith("#")) continue;
			try {
				act(line);
			} catch (Throwable t) {
				System.out.println("! " + line + ": " + t);
			}
			show(line);
		}
	}

	private void act(String line) throws Exception {
		String[] w = line.split("\\s+", 3);
		switch (w[0]) {
			case "tap": click(find(line.substring(4).trim())); break;
			case "type": // a finger's tap gives the field the focus first (a number picker takes what was typed when it loses it)
				EditText e = (EditText) find(w[1]);
				e.requestFocus();
				e.setText(w.length > 2 ? w[2] : "");
				break;
			case "back": key(KeyEvent.KEYCODE_BACK); break;
			case "key": key(Integer.parseInt(w[1])); break;
			case "swipe": drag(w.length > 1 && w[1].equals("right") ? 1 : -1, 0); break;
			case "scroll": drag(0, w.length > 1 && w[1].equals("up") ? 1 : -1); break;
			case "wait": // MS, or minutes (21m) in steps of a second that take no second each
				boolean min = w[1].endsWith("m");
				settle(Long.parseLong(w[1].replace("m", "")) * (min ? 60000 : 1), min ? 1000 : 100);
				return;
			default: throw new IllegalArgumentException("unknown step");
		}
		settle(600);
	}

	/** Lets time pass on the main looper while the servers answer, then follows started and finished screens. */
	private void settle(long ms) throws Exception { settle(ms, 100); }

	private void settle(long ms, long tick) throws Exception {
		for (long t = 0; t <= ms; t += tick) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tick));
			Thread.interrupted(); // the app's handlers may interrupt the main thread
			Thread.sleep(30);
			follow();
		}
	}

	private void follow() throws Exception {
		ShadowActivity.IntentForResult r;
		while ((r = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			Intent i = own(r.intent, top().getPackageManager().resolveActivity(r.intent, 0));
			if (i.getComponent() != null && Activity.class.isAssignableFrom(Class.forName(i.getComponent().getClassName())))
				open(i, r.requestCode);
			else System.out.println("  (intent " + r.intent + ")");
		}
		Intent s;
		while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) service(s, true);
		while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) service(s, false);
		// as Activity.finish does on a device: a hosted screen that finishes hands it to its group (finishFromChild)
		Activity a = top();
		while (a instanceof ActivityGroup && ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() != null)
			a = ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity();
		for (Activity p; (p = ReflectionHelpers.getField(a, "mParent")) != null; a = p)
			if (a.isFinishing() && !p.isFinishing()) p.finishFromChild(a);
		while (!stack.isEmpty() && top().isFinishing()) {
			ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
			int req = requestCodes.remove(requestCodes.size() - 1);
			Activity done = c.get();
			c.pause().stop().destroy();
			if (stack.isEmpty()) return;
			String who = requesters.remove(requesters.size() - 1);
			if (req >= 0) { // as the system delivers it: a group hands it to its child that asked
				Method m = Activity.class.getDeclaredMethod("dispatchActivityResult", String.class, int.class, int.class, Intent.class, ComponentCaller.class, String.class);
				m.setAccessible(true);
				m.invoke(top(), who, req, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent(), null, "ACTIVITY_RESULT");
			}
			stack.get(stack.size() - 1).restart().resume().windowFocusChanged(true);
		}
	}

	/** An implicit intent that one of the app's own components answers, addressed to it. */
	private Intent own(Intent i, ResolveInfo r) {
		android.content.pm.ComponentInfo c = r == null ? null : r.activityInfo != null ? r.activityInfo : r.serviceInfo;
		return i.getComponent() != null || c == null || !c.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())
				? i : new Intent(i).setClassName(c.packageName, c.name);
	}

	/** A service the app started is created (once) and started; one it stopped is destroyed. */
	@SuppressWarnings("unchecked")
	private void service(Intent s, boolean start) throws Exception {
		Intent i = own(s, top().getPackageManager().resolveService(s, 0));
		if (i.getComponent() == null) return;
		String name = i.getComponent().getClassName();
		ServiceController<? extends Service> c = services.get(name);
		if (!start) {
			if (c != null) services.remove(name).destroy();
			return;
		}
		if (c == null) services.put(name, c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create());
		c.withIntent(i).startCommand(0, services.size());
		System.out.println("  (service " + name.substring(name.lastIndexOf('.') + 1) + ")");
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, int requestCode) throws Exception {
		String who = null;
		if (!stack.isEmpty()) {
			if (top() instanceof ActivityGroup) who = ((ActivityGroup) top()).getLocalActivityManager().getCurrentId();
			stack.get(stack.size() - 1).windowFocusChanged(false).pause().stop();
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		stack.add(Robolectric.buildActivity(cls, intent).setup().visible().windowFocusChanged(true));
		requestCodes.add(requestCode);
		requesters.add(who);
		System.out.println("  -> " + cls.getSimpleName());
	}

	private Activity top() { return stack.get(stack.size() - 1).get(); }

	/** The newest shown window over the top screen (its dialog or popup window), else the screen's own. */
	private View root() { return windows(false).get(0); }

	/**
	 * The shown windows over the top screen, newest first, down to the first that takes every touch (the screen's own
	 * at the latest); for keys only the first that takes the focus.
	 */
	private List<View> windows(boolean keys) {
		View d = top().getWindow().getDecorView();
		List<View> ws = WindowManagerGlobal.getInstance().getWindowViews(), out = new ArrayList<>();
		for (int i = ws.size() - 1; i >= 0; i--) {
			WindowManager.LayoutParams p = (WindowManager.LayoutParams) ws.get(i).getLayoutParams();
			boolean over = p.token == null || p.token == top().getActivityToken() || p.token == d.getWindowToken();
			if (ws.get(i) == d || !over || !ws.get(i).isShown() || keys && (p.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) continue;
			out.add(ws.get(i));
			if ((p.flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) return out;
		}
		out.add(d);
		return out;
	}

	/** A key pressed and released in the window that has the focus. */
	private void key(int k) {
		View r = windows(true).get(0);
		r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, k));
		if (r.isAttachedToWindow() && !top().isFinishing()) r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, k));
	}

	/** A view with a part inside the window a user can see. */
	private static boolean onScreen(View v) { return v.isShown() && v.getGlobalVisibleRect(new Rect()); }

	/** A visible view by id name or by its text (exact first, then contained). */
	private View find(String key) {
		int id = top().getResources().getIdentifier(key, "id", top().getPackageName());
		if (id == 0) id = top().getResources().getIdentifier(key, "id", "android"); // e.g. a picker's numberpicker_input
		for (View w : windows(false)) {
			View v = id != 0 ? byId(w, id) : null;
			if (v == null) v = byText(w, key, true);
			if (v == null) v = byText(w, key, false);
			if (v != null) return v;
		}
		throw new IllegalArgumentException("no view " + key);
	}

	/** The shown view with that id (a hidden tab may hold another view with the same id). */
	private View byId(View v, int id) {
		if (!v.isShown()) return null;
		if (v.getId() == id && onScreen(v)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = byId(((ViewGroup) v).getChildAt(i), id);
				if (f != null) return f;
			}
		return null;
	}

	private View byText(View v, String s, boolean exact) {
		if (!v.isShown()) return null;
		if (v instanceof TextView) {
			String t = String.valueOf(((TextView) v).getText()).trim();
			if ((exact ? t.equals(s) : t.contains(s)) && onScreen(v)) return v;
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = byText(((ViewGroup) v).getChildAt(i), s, exact);
				if (f != null) return f;
			}
		return null;
	}

	private void click(View v) {
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			if (c.getParent() instanceof AdapterView && !(c.getParent() instanceof Spinner)) { // a spinner takes the touch itself
				AdapterView<?> a = (AdapterView<?>) c.getParent();
				int p = a.getPositionForView(c);
				if (c.isClickable() && c.hasOnClickListeners()) { c.performClick(); return; }
				a.performItemClick(c, p, a.getItemIdAtPosition(p));
				return;
			}
			if (c.isClickable() || c.hasOnClickListeners()) { touch(c, v); return; }
		}
		touch(v, v);
	}

	/**
	 * A finger's drag: sideways (dx -1 left, 1 right) a quick swipe across the window's middle that turns pages; up or
	 * down (dy) a slower drag of half the window on the largest list across the window's middle, which it moves.
	 */
	private void drag(int dx, int dy) {
		View r = root();
		Rect l = dy == 0 ? null : list(r, r.getWidth() / 2, null);
		if (l == null) l = new Rect(0, 0, r.getWidth(), r.getHeight());
		long t = SystemClock.uptimeMillis();
		float fx = l.exactCenterX() - dx * 0.4f * r.getWidth(), fy = Math.max(l.top + 1, Math.min(l.bottom - 1, l.exactCenterY() - dy * 0.25f * r.getHeight()));
		float ex = dx * 0.8f * r.getWidth(), ey = dy * 0.5f * r.getHeight();
		int n = dy == 0 ? 5 : 20;
		r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fx, fy, 0));
		for (int i = 1; i <= n; i++)
			r.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i * (dy == 0 ? 1 : 3), MotionEvent.ACTION_MOVE, fx + ex * i / n, fy + ey * i / n, 0));
		r.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * n * (dy == 0 ? 1 : 3), MotionEvent.ACTION_UP, fx + ex, fy + ey, 0));
	}

	/** The visible part of the largest shown list (AbsListView, ScrollView) under v that the column x crosses, else best. */
	private static Rect list(View v, int x, Rect best) {
		Rect r = new Rect();
		if (!v.isShown()) return best;
		if ((v instanceof AbsListView || v instanceof ScrollView) && v.getGlobalVisibleRect(r) && r.left <= x && x < r.right
				&& (best == null || r.width() * r.height() > best.width() * best.height())) best = r;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) best = list(((ViewGroup) v).getChildAt(i), x, best);
		return best;
	}

	/** A finger's press and release on the visible middle of v, given to c (v or its clickable holder). */
	private void touch(View c, View v) {
		long t = SystemClock.uptimeMillis();
		Rect r = new Rect();
		int[] at = new int[2];
		v.getGlobalVisibleRect(r);
		c.getLocationInWindow(at);
		float x = r.exactCenterX() - at[0], y = r.exactCenterY() - at[1];
		boolean down = c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		boolean up = c.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		if (!down && !up) c.performClick();
	}

	private void show(String what) throws Exception {
		step++;
		StringBuilder sb = new StringBuilder();
		List<View> ws = windows(false);
		for (View w : ws) texts(w, sb.append(w == ws.get(0) ? "" : "  -- under it:\n"));
		System.out.println("== " + step + " [" + what + "] " + top().getClass().getSimpleName() + (root() != top().getWindow().getDecorView() ? " + " + (root().getClass().getSimpleName().startsWith("Popup") ? "popup" : "dialog") : ""));
		System.out.print(sb);
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shown.size(); toasts++) { // each toast shown since the last step
			Object toast = ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text");
			if (toast != null) System.out.println("  toast: " + toast);
		}
		View d = top().getWindow().getDecorView();
		if (d.getWidth() > 0 && d.getHeight() > 0) {
			Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			for (int i = ws.size() - 1; i >= 0; i--) { // each window where the window manager puts it, dimming what is behind
				WindowManager.LayoutParams p = (WindowManager.LayoutParams) ws.get(i).getLayoutParams();
				Rect r = new Rect();
				Gravity.apply(p.gravity, ws.get(i).getWidth(), ws.get(i).getHeight(), new Rect(0, 0, d.getWidth(), d.getHeight()), p.x, p.y, r);
				if ((p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) c.drawColor(Color.argb((int) (p.dimAmount * 255), 0, 0, 0));
				c.save();
				c.translate(ws.get(i) == d ? 0 : r.left, ws.get(i) == d ? 0 : r.top);
				ws.get(i).draw(c);
				c.restore();
			}
			String f = String.format("target/screens/%02d.png", step);
			try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
			System.out.println("  screenshot " + f);
		}
	}

	private void texts(View v, StringBuilder sb) {
		if (!v.isShown()) return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String s = String.valueOf(t.getText()).replace('\n', ' ').trim();
			if (s.isEmpty() && t.getHint() != null) s = "(" + t.getHint() + ")";
			String id = v.getId() > 0 ? idName(v) : null;
			if (!s.isEmpty() || id != null) sb.append("  ").append(id != null ? "[" + id + "] " : "").append(s).append('\n');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
	}

	private String idName(View v) {
		try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return null; }
	}
}
