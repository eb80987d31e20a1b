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

/** M1 margin login. */
@RunWith(RobolectricTestRunner.class)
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
}
