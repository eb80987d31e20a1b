package norvevia.exch.ui;

import static norvevia.exch.ui.TradeUiSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** U1 trading frame and U2 assets, after a broker login against the stub trade server. */
@RunWith(RobolectricTestRunner.class)
public class TradeFrameTest {

	@Before
	public void setUp() throws Exception {
		login("880001", "111111", "0101");
	}

	@Test
	public void frameOpensOnAssetsWithFundsAndHoldings() {
		Intent i = new Intent().putExtra("loginFirst", true);
		FrameActiv f = Robolectric.buildActivity(FrameActiv.class, i).setup().get();
		waitUntil(() -> MyAssetsActivity.instance != null && text(MyAssetsActivity.instance.getWindow().getDecorView()).contains("600100"));
		String shown = text(MyAssetsActivity.instance.getWindow().getDecorView());
		assertTrue(shown, shown.contains("100000"));
		assertTrue(shown, shown.contains("000010"));
	}
}
