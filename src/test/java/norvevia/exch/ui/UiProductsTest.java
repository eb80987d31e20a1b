package norvevia.exch.ui;

import static norvevia.exch.ui.UiSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** U13 reverse repo and U14 idle cash: the More menu's gates (repoAble, trade level 1) and the repo frame. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = {LayoutTabActivityShadow.class, norvevia.exch.ui.margin.SandboxCheckShadow.class})
public class UiProductsTest {

	@Test
	public void repoAndIdleCashOpenOnlyWhereTheBrokerOffersThem() throws Exception {
		FrameActiv f = frame();
		f.findViewById(id("xct_lthj_moreButton")).performClick();
		await(() -> f.getLocalActivityManager().getCurrentActivity() instanceof MoreManageActiv);
		android.app.Activity m = f.getLocalActivityManager().getCurrentActivity();
		while (org.robolectric.Shadows.shadowOf(f).getNextStartedActivity() != null) ; // earlier screens
		com.norvevia.account.AppSettings.getInstance().needRelogin = false;
		m.findViewById(id("xct_lthj_iwantloan")).performClick();
		assertNull(org.robolectric.Shadows.shadowOf(f).getNextStartedActivity()); // broker without repo
		com.norvevia.account.AppSettings.getInstance().needRelogin = true;
		m.findViewById(id("xct_lthj_iwantloan")).performClick();
		LoanFrameActvity loan = follow(f, LoanFrameActvity.class);
		assertFalse(loan.isFinishing());
		com.norvevia.account.AppSettings.getInstance().tradeLevel = 0;
		m.findViewById(id("xct_lthj_idleTreasure")).performClick();
		assertNull(org.robolectric.Shadows.shadowOf(f).getNextStartedActivity()); // idle cash only for trade level 1
	}
}
