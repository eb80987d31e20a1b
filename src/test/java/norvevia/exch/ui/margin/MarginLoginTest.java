package norvevia.exch.ui.margin;

import static org.junit.Assert.*;

import android.content.Intent;

import com.norvevia.account.AppSettings;
import com.telrazo.stock.activity.R;

import norvevia.exch.ui.MT_FrameActivity;
import norvevia.exch.ui.MT_SecMarginTrading;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** M1 margin login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class, shadows = {SandboxCheckShadow.class, EmbeddedParentShadow.class, ImplicitServiceShadow.class})
public class MarginLoginTest {
	@Before
	public void setUp() throws Exception {
		MarginSupport.freshServer();
	}

	@Test
	public void creditAccountLogsInAndOpensTheFrame() {
		MT_SecMarginTrading a = MarginSupport.loginScreen();
		assertFalse(a.findViewById(R.id.xct_lthj_confirmexch).isEnabled());
		assertEquals("H海联证券", MarginSupport.text(a, R.id.xct_lthj_traderName));
		Intent next = MarginSupport.login("990001", "111111");
		assertEquals(MT_FrameActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("990001", AppSettings.getInstance().orderType);
		assertTrue(AppSettings.getInstance().isLocked);
	}

	@Test
	public void accountWithoutMarginRightsIsRefused() {
		MT_SecMarginTrading a = MarginSupport.loginScreen();
		MarginSupport.type(a, R.id.xct_lthj_accEditText, "880001");
		MarginSupport.type(a, R.id.xct_lthj_userPwdET, "111111");
		assertTrue(a.findViewById(R.id.xct_lthj_confirmexch).isEnabled());
		a.findViewById(R.id.xct_lthj_confirmexch).performClick();
		MarginSupport.waitFor(() -> MarginSupport.latestToast().contains("融资融券权限"));
		assertNull(org.robolectric.Shadows.shadowOf(a).getNextStartedActivity());
		assertFalse(AppSettings.getInstance().isLocked);
	}
}
