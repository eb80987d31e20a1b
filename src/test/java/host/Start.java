package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import norvevia.exch.ui.margin.ImplicitServiceShadow;
import norvevia.exch.ui.margin.RealTabsShadow;
import norvevia.exch.ui.margin.SandboxCheckShadow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of the start command: runs the launcher Main (with MyApp) under Robolectric against the stub
 * servers, takes a user's steps from a script (-Dscript=FILE, default examples/first-run.txt; with -Dfollow=true it
 * keeps reading lines appended to it until "quit"), and after each step
 * prints the visible screen's text and writes target/screens/NN.png. Steps, one a line:
 * tap TEXT-OR-ID | type ID TEXT | swipe left|right | back | wait MS | key CODE | quit ; lines starting with # are skipped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = com.telrazo.stock.QuoteTests.App.class, shadows = {SandboxCheckShadow.class,
		ImplicitServiceShadow.class, RealTabsShadow.Activity.class, RealTabsShadow.Host.class, RealTabsShadow.Spec.class})
public class Start {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	private int step;
	private CharSequence lastToast;

	@Test
	public void run() throws Exception {
		stub.Stubs.startAll();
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
			case "type": ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
			case "back": if (dialog() != null) dialog().dismiss(); else top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				if (dialog() == null && !top().isFinishing()) top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)); break;
			case "key": int k = Integer.parseInt(w[1]); top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, k)); top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, k)); break;
			case "swipe": swipe(w.length > 1 && w[1].equals("right")); break;
			case "wait": settle(Long.parseLong(w[1])); return;
			default: throw new IllegalArgumentException("unknown step");
		}
		settle(600);
	}

	/** Lets time pass on the main looper while the servers answer, then follows started and finished screens. */
	private void settle(long ms) throws Exception {
		for (long t = 0; t <= ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.interrupted(); // the app's handlers may interrupt the main thread
			Thread.sleep(30);
			follow();
		}
	}

	private void follow() throws Exception {
		ShadowActivity.IntentForResult r;
		while ((r = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			if (r.intent.getComponent() != null && Activity.class.isAssignableFrom(Class.forName(r.intent.getComponent().getClassName())))
				open(r.intent, r.requestCode);
			else System.out.println("  (intent " + r.intent + ")");
		}
		while (!stack.isEmpty() && top().isFinishing()) {
			ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
			int req = requestCodes.remove(requestCodes.size() - 1);
			Activity done = c.get();
			c.pause().stop().destroy();
			if (stack.isEmpty()) return;
			if (req >= 0) {
				Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
				m.setAccessible(true);
				m.invoke(top(), req, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			}
			stack.get(stack.size() - 1).restart().resume();
		}
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, int requestCode) throws Exception {
		if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		stack.add(Robolectric.buildActivity(cls, intent).setup().visible());
		requestCodes.add(requestCode);
		System.out.println("  -> " + cls.getSimpleName());
	}

	private Activity top() { return stack.get(stack.size() - 1).get(); }

	private Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private View root() { return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView(); }

	/** A visible view by id name or by its text (exact first, then contained). */
	private View find(String key) {
		int id = top().getResources().getIdentifier(key, "id", top().getPackageName());
		View v = id != 0 ? byId(root(), id) : null;
		if (v == null) v = byText(root(), key, true);
		if (v == null) v = byText(root(), key, false);
		if (v == null) throw new IllegalArgumentException("no view " + key);
		return v;
	}

	/** The shown view with that id (a hidden tab may hold another view with the same id). */
	private View byId(View v, int id) {
		if (!v.isShown()) return null;
		if (v.getId() == id) return v;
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
			if (exact ? t.equals(s) : t.contains(s)) return v;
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
			if (c.getParent() instanceof AdapterView) {
				AdapterView<?> a = (AdapterView<?>) c.getParent();
				int p = a.getPositionForView(c);
				if (c.isClickable() && c.hasOnClickListeners()) { c.performClick(); return; }
				a.performItemClick(c, p, a.getItemIdAtPosition(p));
				return;
			}
			if (c.isClickable() || c.hasOnClickListeners()) { touch(c); return; }
		}
		touch(v);
	}

	/** A finger's quick sideways drag across the screen (swipe left shows the next page). */
	private void swipe(boolean right) {
		View r = root();
		long t = SystemClock.uptimeMillis();
		float y = r.getHeight() / 2f, from = r.getWidth() * (right ? 0.1f : 0.9f), to = r.getWidth() * (right ? 0.9f : 0.1f);
		r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 5; i++)
			r.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
		r.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
	}

	/** A finger's press and release at the view's centre; a click where nothing takes the touch. */
	private void touch(View c) {
		long t = SystemClock.uptimeMillis();
		float x = c.getWidth() / 2f, y = c.getHeight() / 2f;
		boolean down = c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		boolean up = c.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		if (!down && !up) c.performClick();
	}

	private void show(String what) throws Exception {
		step++;
		StringBuilder sb = new StringBuilder();
		texts(root(), sb);
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		System.out.println("== " + step + " [" + what + "] " + top().getClass().getSimpleName() + (dialog() != null ? " + dialog" : ""));
		System.out.print(sb);
		if (toast != null && toast != lastToast) System.out.println("  toast: " + toast);
		lastToast = toast;
		View v = root();
		if (v.getWidth() > 0 && v.getHeight() > 0) {
			Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			v.draw(new Canvas(b));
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
