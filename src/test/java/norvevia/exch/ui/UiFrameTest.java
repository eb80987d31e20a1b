package norvevia.exch.ui;

import static norvevia.exch.ui.UiSupport.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** U1 trading frame and U2 assets, after a broker login against the stub trade server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class, shadows = {LayoutTabActivityShadow.class, norvevia.exch.ui.margin.SandboxCheckShadow.class, norvevia.exch.ui.margin.EmbeddedParentShadow.class})
public class UiFrameTest {

	@Test
	public void frameOpensOnAssetsWithFundsAndHoldings() throws Exception {
		FrameActiv f = frame();
		await(() -> MyAssetsActivity.instance != null && MyAssetsActivity.instance.holdingList != null);
		String shown = MyAssetsActivity.instance.holdingList.toString();
		assertTrue(shown, shown.contains("600100") && shown.contains("000010"));
		// tab 撤单 hosts the cancel screen
		f.findViewById(id("xct_lthj_revokeButton")).performClick();
		await(() -> f.getLocalActivityManager().getCurrentActivity() instanceof RevokeActiv);
	}

	@Test
	public void assetsShowNoHoldingsOnceAllAreSold() throws Exception {
		frame();
		await(() -> MyAssetsActivity.instance != null && MyAssetsActivity.instance.holdingList != null);
		MyAssetsActivity a = MyAssetsActivity.instance;
		org.json.JSONArray p = account().optJSONArray("positions");
		for (int i = 0; i < p.length(); i++) p.optJSONObject(i).put("CurAmt", 0); // all sold
		a.requestAssets(); // the refresh on resume
		await(() -> a.stockList.getVisibility() == android.view.View.GONE);
	}
}
