package com.telrazo.stock.info;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ViewFlipper;
import com.telrazo.stock.activity.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.telrazo.stock.QuoteTests;

/** N6 help menu, help, about; N7 user guide; N8 disclaimers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteTests.App.class) // MyApp.onTerminate ends the JVM at teardown
public class HelpTest extends InfoTestSupport {
	@Test
	public void helpMenuOpensHelpAboutAndDisclaimer() throws Exception {
		HelpMenu menu = start(HelpMenu.class, new Intent());
		ListView list = (ListView) menu.findViewById(R.id.HelpMenuList);
		assertEquals(4, rows(list));
		assertEquals("关于", rowText(list, 1, R.id.help_title));
		clickRow(list, 1);
		Intent next = nextStarted(menu);
		assertEquals(About.class.getName(), next.getComponent().getClassName());
		About about = start(About.class, next);
		assertTrue(text(about, R.id.aboutText).contains("V" + MyApp.getInstance().getVersionName()));
		click(about, R.id.BackBtn);
		assertEquals(HelpMenu.class.getName(), nextStarted(about).getComponent().getClassName());

		clickRow(list, 0);
		Help help = start(Help.class, nextStarted(menu));
		assertTrue(text(help, R.id.helpText).length() > 20);
		clickRow(list, 3);
		MZSM mzsm = start(MZSM.class, nextStarted(menu));
		assertTrue(text(mzsm, R.id.warnings).contains("投资建议"));
		click(mzsm, R.id.back);
		assertTrue(mzsm.isFinishing());
	}

	@Test
	public void userGuideSwipesFourPagesAndLeavesFromTheLast() throws Exception {
		HelpMenu menu = start(HelpMenu.class, new Intent());
		MyApp.lookedUserGuide = false;
		clickRow((ListView) menu.findViewById(R.id.HelpMenuList), 2);
		UserGuide guide = start(UserGuide.class, nextStarted(menu));
		assertTrue(MyApp.lookedUserGuide);
		ViewFlipper flipper = (ViewFlipper) guide.findViewById(R.id.flipper);
		for (int i = 0; i < 4; i++) swipe(guide, 300, 100);
		assertEquals(3, flipper.getDisplayedChild());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(R.drawable.dot_small_blue, shadowOf(((android.widget.ImageView) guide.findViewById(R.id.imageView4)).getDrawable()).getCreatedFromResId());
		swipe(guide, 100, 300);
		assertEquals(2, flipper.getDisplayedChild());
		swipe(guide, 300, 100);
		guide.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, MyApp.screenHeight - 120, 0));
		assertTrue(guide.isFinishing());
		assertEquals(HelpMenu.class.getName(), nextStarted(guide).getComponent().getClassName());
	}

	private static void swipe(UserGuide g, float from, float to) {
		long t = SystemClock.uptimeMillis();
		g.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0), MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, 200, 0), 1000, 0);
	}

	@Test
	public void firstRunDisclaimerHomeSavesAndOpensTheHub() throws Exception {
		MyApp.firstRun = true;
		MZTK mztk = start(MZTK.class, new Intent());
		assertTrue(text(mztk, R.id.exit_warnings).contains("风险"));
		click(mztk, R.id.exit_home);
		assertFalse(MyApp.firstRun);
		assertEquals("false", mztk.getSharedPreferences(mztk.getString(R.string.settingFile), 0).getString("isFirst", null));
		assertEquals(StockMain.class.getName(), nextStarted(mztk).getComponent().getClassName());
	}
}
