package norvevia.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.telrazo.stock.activity.R;

import norvevia.exch.ui.CompleteXCTUserAutoRegister;
import norvevia.exch.ui.CompleteXCTUserLogin;
import norvevia.guide.GuidePager;
import norvevia.guide.ViewDoor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** S4: the first-run guide, and the door that skips it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MyApp.onTerminate ends the JVM at teardown
public class GuideTest {

	@Test
	public void startButtonOnLastPageOpensAutoRegister() {
		Intent in = new Intent().putExtra("isAutoRegister", true).putExtra("xctAcc", "13800000001");
		GuidePager g = Robolectric.buildActivity(GuidePager.class, in).setup().get();
		ViewPager pager = g.findViewById(R.id.xct_lthj_id_guide_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1, false);
		pager.setCurrentItem(2, false);
		ShareTest.idle();
		g.findViewById(R.id.xct_lthj_id_guide_startbtn).performClick();
		Intent next = shadowOf(g).getNextStartedActivity();
		assertEquals(CompleteXCTUserAutoRegister.class.getName(), next.getComponent().getClassName());
		assertEquals("13800000001", next.getStringExtra("xctAcc"));
		assertTrue(g.getSharedPreferences("threeGuide", 0).getBoolean("threeGuide", false));
		assertTrue(g.isFinishing());
	}

	@Test
	public void tapOnLastPageStaysInTheGuide() {
		GuidePager g = Robolectric.buildActivity(GuidePager.class, new Intent()).setup().get();
		ViewPager pager = g.findViewById(R.id.xct_lthj_id_guide_viewpager);
		pager.setCurrentItem(1, false);
		pager.setCurrentItem(2, false);
		ShareTest.idle();
		android.view.View page = g.findViewById(R.id.xct_lthj_id_guide_startbtn);
		while (page.getParent() != pager) page = (android.view.View) page.getParent();
		page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
		page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
		assertNull(shadowOf(g).getNextStartedActivity()); // a tap, not a swipe
		assertFalse(g.isFinishing());
	}

	@Test
	public void doorSkipsGuideToLogin() {
		ViewDoor d = Robolectric.buildActivity(ViewDoor.class, new Intent()).setup().get();
		ShareTest.idle();
		Intent next = shadowOf(d).getNextStartedActivity();
		assertEquals(CompleteXCTUserLogin.class.getName(), next.getComponent().getClassName());
		assertTrue(d.getSharedPreferences("threeGuide", 0).getBoolean("threeGuide", false));
	}
}
