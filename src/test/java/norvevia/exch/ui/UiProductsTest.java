package norvevia.exch.ui;

import static norvevia.exch.ui.UiSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import lthj.exchangestock.TradeStartTest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** U13 reverse repo and U14 idle cash: the More menu's gates (repoAble, trade level 1), the repo guide list, an idle-cash deposit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class, shadows = {LayoutTabActivityShadow.class, norvevia.exch.ui.margin.SandboxCheckShadow.class, norvevia.exch.ui.margin.EmbeddedParentShadow.class})
public class UiProductsTest {

	/**
	 * A device pauses and stops the loan frame's screens when the user leaves them; the repo guide's quote refresh
	 * timer stops there. Left running, it posts its refreshes and their dialogs into later tests.
	 */
	@After
	public void leaveLoanFrame() {
		if (LoanFrameActvity.instance != null) {
			LoanFrameActvity.instance.getLocalActivityManager().dispatchPause(true);
			LoanFrameActvity.instance.getLocalActivityManager().dispatchStop();
			LoanFrameActvity.instance = null;
		}
	}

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

	private static android.app.Activity more(FrameActiv f) {
		f.findViewById(id("xct_lthj_moreButton")).performClick();
		await(() -> f.getLocalActivityManager().getCurrentActivity() instanceof MoreManageActiv);
		while (org.robolectric.Shadows.shadowOf(f).getNextStartedActivity() != null) ; // earlier screens
		return f.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void repoGuideListsTheServersProductsWithTheirIncome() throws Exception {
		FrameActiv f = frame();
		com.norvevia.account.AppSettings.getInstance().needRelogin = true;
		more(f).findViewById(id("xct_lthj_iwantloan")).performClick();
		LoanFrameActvity loan = follow(f, LoanFrameActvity.class);
		await(() -> loan.getLocalActivityManager().getCurrentActivity() instanceof GuideBuyActivityNew);
		GuideBuyActivityNew g = (GuideBuyActivityNew) loan.getLocalActivityManager().getCurrentActivity();
		await(() -> g.listView.getAdapter() != null && g.listView.getAdapter().getCount() == 2);
		String row = text(g.listView.getAdapter().getView(0, null, g.listView));
		// GC001 (204001) at 4.5% on 100000 for a day (360-day year): 12.500; R-001 (131810) at 4.6% on 1000 (365 days): 0.126
		assertTrue(row, row.contains("204001") && row.contains("12.500") || row.contains("131810") && row.contains("0.126"));
		assertTrue(g.findViewById(id("xct_lthj_rrcb_id_title_lbutton")).performClick()); // the title's 返回 closes the loan frame
		assertTrue(loan.isFinishing());
	}

	@Test
	public void repoGuideRefreshStaysStoppedWhenAnAnswerComesAfterLeaving() throws Exception {
		FrameActiv f = frame();
		com.norvevia.account.AppSettings.getInstance().quoteRefreshRate = "06秒";
		com.norvevia.account.AppSettings.getInstance().needRelogin = true;
		more(f).findViewById(id("xct_lthj_iwantloan")).performClick();
		LoanFrameActvity loan = follow(f, LoanFrameActvity.class);
		await(() -> loan.getLocalActivityManager().getCurrentActivity() instanceof GuideBuyActivityNew);
		GuideBuyActivityNew g = (GuideBuyActivityNew) loan.getLocalActivityManager().getCurrentActivity();
		await(() -> g.listView.getAdapter() != null && g.listView.getAdapter().getCount() == 2);
		stub.TradeHttp.Quote quotes = stub.TradeHttp.QUOTES.get("101");
		java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
		stub.TradeHttp.QUOTES.put("101", p -> { asked.incrementAndGet(); return quotes.answer(p); });
		try {
			g.requestQuotes(null); // a refresh on its way
			loan.getLocalActivityManager().dispatchPause(true); // the user leaves before its answer
			await(() -> asked.get() == 1);
			TradeStartTest.await(() -> asked.get() > 1); // longer than the 6 s refresh
			assertEquals(1, asked.get());
		} finally {
			stub.TradeHttp.QUOTES.put("101", quotes);
		}
	}

	@Test
	public void repoLendTakesCashAndIsListedForRevoke() throws Exception {
		FrameActiv f = frame();
		com.norvevia.account.AppSettings.getInstance().needRelogin = true;
		more(f).findViewById(id("xct_lthj_iwantloan")).performClick();
		LoanFrameActvity loan = follow(f, LoanFrameActvity.class);
		await(() -> loan.getLocalActivityManager().getCurrentActivity() instanceof GuideBuyActivityNew);
		GuideBuyActivityNew g = (GuideBuyActivityNew) loan.getLocalActivityManager().getCurrentActivity();
		await(() -> g.listView.getAdapter() != null && g.listView.getAdapter().getCount() == 2);
		g.listView.performItemClick(null, 0, 0);
		RRCBBuyActivity b = follow(org.robolectric.Shadows.shadowOf(g).peekNextStartedActivity() != null ? g : loan, RRCBBuyActivity.class);
		android.support.v4.view.ViewPager vp = b.findViewById(id("xct_lthj_id_guide_viewpager"));
		android.view.View page = ((norvevia.exch.ui.viewpager.RRCBBuyFragment) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem())).getView();
		((android.widget.EditText) page.findViewById(id("xct_lthj_rrcb_id_buy_yrate_etext"))).setText("9.000"); // above the market: stays open
		((android.widget.EditText) page.findViewById(id("xct_lthj_rrcb_id_buy_canlend_etext"))).setText("10");
		android.widget.TextView income = page.findViewById(id("xct_lthj_rrcb_id_buy_income_value"));
		await(() -> "￥25.000".equals(income.getText().toString())); // 100000 at 9% for a day of a 360-day year, as the confirm says
		page.findViewById(id("xct_lthj_rrcb_id_buy_submit_btn")).performClick();
		android.view.View confirm = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(click(confirm, "确定"));
		await(() -> account().optJSONArray("lends") != null && account().optJSONArray("lends").length() > 0); // a lend query makes an empty one
		org.json.JSONObject lend = account().optJSONArray("lends").optJSONObject(0);
		assertEquals("未成", lend.optString("EntStat"));
		assertEquals(100000 - lend.optDouble("Capital"), account().optJSONObject("cash").optDouble("0"), 0.01);
		loan.findViewById(id("xct_lthj_revokeButton")).performClick(); // the revoke tab lists it from 1314
		await(() -> LoanRevokeActiv.instance != null && LoanRevokeActiv.instance.pullDownView.getListView().getAdapter() != null
				&& LoanRevokeActiv.instance.pullDownView.getListView().getAdapter().getCount() == 1);
		android.widget.ListView lv = LoanRevokeActiv.instance.pullDownView.getListView();
		String row = text(lv.getAdapter().getView(0, null, lv));
		assertTrue(row, row.contains(lend.optString("StkCode")) && row.contains("9.000"));
	}

	@Test
	public void idleCashDepositMovesCashIntoTheProduct() throws Exception {
		FrameActiv f = frame(); // broker 1001 offers idle cash (function 1602 "1")
		more(f).findViewById(id("xct_lthj_idleTreasure")).performClick();
		IdleFrameActivity i = follow(f, IdleFrameActivity.class);
		await(() -> text(i).contains("添富快线"));
		assertTrue(click(i.getWindow().getDecorView(), "存入"));
		IdleDepositActivity d = follow(i, IdleDepositActivity.class);
		((android.widget.EditText) d.findViewById(id("xct_lthj_idle_deposit_moneyEdit"))).setText("3000");
		assertTrue(click(d.getWindow().getDecorView(), "存入"));
		assertTrue(click(d.messageDialog.getDialogView().getRootView(), "确认"));
		await(() -> account().optDouble("idle", 0) == 3000);
		assertEquals(97000, account().optJSONObject("cash").optDouble("0"), 0.01);
		assertTrue(click(i.getWindow().getDecorView(), "取出")); // withdraw all of it (全部资金)
		IdleGetoutActivity g = follow(i, IdleGetoutActivity.class);
		await(() -> g.holdingFunds != null);
		assertTrue(click(g.getWindow().getDecorView(), "取出"));
		assertTrue(click(g.dialogHelper.getDialogView().getRootView(), "确认"));
		await(() -> account().optDouble("idle", 0) == 0);
		assertEquals(100000, account().optJSONObject("cash").optDouble("0"), 0.01);
		i.findViewById(id("xct_lthj_mt_id_title_rbutton")).performClick(); // 流水: the records screen opens
		NewFoundationExchRecord r = follow(i, NewFoundationExchRecord.class);
		await(() -> text(r).contains("查看更多流水")); // its list stays shown with the row that loads the month before
	}
}
