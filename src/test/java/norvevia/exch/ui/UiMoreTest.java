package norvevia.exch.ui;

import static norvevia.exch.ui.UiSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** U7 more menu, U10 market-account trading, U12 IPO subscription, U15 account manager, U16 about pages, U17 change trade password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class, shadows = {LayoutTabActivityShadow.class, norvevia.exch.ui.margin.SandboxCheckShadow.class, norvevia.exch.ui.margin.EmbeddedParentShadow.class})
public class UiMoreTest {

	@Test
	public void moreMenuOpensTheAccountManagerWithTheLoggedInAccount() throws Exception {
		FrameActiv f = frame();
		f.findViewById(id("xct_lthj_moreButton")).performClick();
		await(() -> f.getLocalActivityManager().getCurrentActivity() instanceof MoreManageActiv);
		MoreManageActiv m = (MoreManageActiv) f.getLocalActivityManager().getCurrentActivity();
		m.findViewById(id("xct_lthj_historyUsers")).performClick();
		AccManage2Activ a = follow(f, AccManage2Activ.class);
		assertTrue(text(a), text(a).contains("880001"));
		a.findViewById(id("xct_lthj_id_accmanager2_loginrecord")).performClick();
		assertEquals("loginRecord", shadowOf(a).getNextStartedActivity().getStringExtra("key"));
	}

	@Test
	public void moreMenuOpensMarketAccountTrading() throws Exception {
		FrameActiv f = frame();
		f.findViewById(id("xct_lthj_moreButton")).performClick();
		await(() -> f.getLocalActivityManager().getCurrentActivity() instanceof MoreManageActiv);
		f.getLocalActivityManager().getCurrentActivity().findViewById(id("xct_lthj_MarketOrder")).performClick();
		MyMarket m = follow(f, MyMarket.class);
		await(() -> m.pager.getAdapter() != null && text(m).contains("参考可买:")); // the buy page in the pager
		m.buyCodeEdit.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0)); // the code field opens the search
		shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivity(), 100, new Intent().putExtra("nameCode", "600100 华联钢铁"));
		String last = String.format("%.2f", stub.TradeServer.stock("600100").optDouble("price"));
		await(() -> text(m).contains("\n" + last + "\n") && text(m).contains("参考可买:\n9800\n")); // the stub's quote and maximum for 100000 in cash
	}

	@Test
	public void ipoSubscriptionIsRecordedAndCountedInTheMatchNumbers() throws Exception {
		FrameActiv f = frame();
		f.findViewById(id("xct_lthj_moreButton")).performClick();
		await(() -> f.getLocalActivityManager().getCurrentActivity() instanceof MoreManageActiv);
		while (shadowOf(f).getNextStartedActivity() != null) ; // earlier screens
		f.getLocalActivityManager().getCurrentActivity().findViewById(id("xct_lthj_NewSharesSub")).performClick();
		NewSharesSubActiv n = follow(f, NewSharesSubActiv.class);
		android.widget.ListView l = n.findViewById(id("xct_lthj_MyListView"));
		await(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
		l.performItemClick(null, 0, 0); // today's issue 华联新材 (780101 at 12.50)
		((EditText) n.findViewById(id("xct_lthj_stkCountEditText"))).setText("1000");
		n.findViewById(id("xct_lthj_confirm")).performClick();
		android.widget.ListView rows = n.dialogHelper.getDialogView().getRootView().findViewById(id("xct_lthj_id_myassets_holdstocks_detailinfo_llayout_lview"));
		assertEquals("沪A A100000001", ((java.util.Map) rows.getAdapter().getItem(0)).get("value")); // the 780 code's market and holder account
		assertTrue(click(n.dialogHelper.getDialogView().getRootView(), "确定"));
		await(() -> account().optJSONArray("ipoOrders") != null && account().optJSONArray("ipoOrders").length() > 0); // the screen's match query on opening makes an empty one
		assertEquals(100000 - 12500, account().optJSONObject("cash").optDouble("0"), 0.01);
		n.findViewById(id("xct_lthj_QueryBut")).performClick();
		TextView matches = n.findViewById(id("xct_lthj_newShareSub_queryNumBut_text"));
		await(() -> "1".equals(matches.getText().toString()));
		n.findViewById(id("xct_lthj_newShareSub_queryNumBut")).performClick();
		NewSharesSubQueryActiv q = follow(n, NewSharesSubQueryActiv.class);
		String first = account().optJSONArray("ipoOrders").getJSONObject(0).optString("IniMatched");
		await(() -> text(q).contains("\n" + first + "\n")); // the allotment list shows the first match number
	}

	@Test
	public void ipoWithoutAPriceYetKeepsTheOtherIssues() {
		norvevia.exch.request.IpoRequest r = new norvevia.exch.request.IpoRequest();
		r.readBody(new java.io.DataInputStream(new java.io.ByteArrayInputStream(("{\"Msg\":[{\"SecName\":\"华联新材\",\"IssuePrice\":\"\"},"
				+ "{\"SecName\":\"创达电子\",\"IssuePrice\":\"18.2\"}]}").getBytes(java.nio.charset.StandardCharsets.UTF_8))));
		assertEquals(2, r.ipoList.size()); // a price not yet fixed
		assertEquals("18.20", ((java.util.Map) r.ipoList.get(1)).get("IssuePrice"));
	}

	@Test
	public void matchNumbersListEveryRowWhenTheFirstHasNoDate() throws Exception {
		org.json.JSONArray rs = new org.json.JSONArray().put(new org.json.JSONObject().put("StkName", "华联新材").put("StkCode", "780101").put("IniMatched", "10000100").put("Amt", "2"))
				.put(new org.json.JSONObject().put("StkName", "华联新材").put("StkCode", "780101").put("IniMatched", "10000200").put("Amt", "2").put("Date", "20261217"));
		String reply = new org.json.JSONObject().put("MatchingRS", rs).put("Counter", "2")
				.put("KeyDef", stub.TradeServer.keyDef("StkName", "证券名称", "StkCode", "证券代码", "IniMatched", "起始配号", "Amt", "配号数量", "Date", "日期")).toString();
		norvevia.exch.request.StockMatchingQuery q = new norvevia.exch.request.StockMatchingQuery();
		q.readBody(new java.io.DataInputStream(new java.io.ByteArrayInputStream(reply.getBytes("UTF-8"))));
		assertEquals(2, q.records.size());
		assertEquals("20261217", ((java.util.Map) q.records.get(1)).get("日期"));
	}

	@Test
	public void aboutPagesShowDisclaimerAndVersions() {
		AboutReliefActiv r = Robolectric.buildActivity(AboutReliefActiv.class, new Intent().putExtra("key", "Relief")).setup().get();
		assertTrue(text(r).contains("免责"));
		AboutReliefActiv h = Robolectric.buildActivity(AboutReliefActiv.class, new Intent().putExtra("key", "hisVesion")).setup().get();
		await(() -> text(h).contains("V1.0"));
		MoreActiv about = Robolectric.buildActivity(MoreActiv.class, new Intent().putExtra("key", "option")).setup().get();
		android.view.View row = about.findViewById(id("xct_lthj_id_more_optioni_rela_help"));
		assertTrue(text(row), row.getHeight() > 0 && text(row).contains("帮助")); // a labelled row one can tap
		row.performClick();
		HelpActiv help = follow(about, HelpActiv.class);
		assertTrue(text(help), text(help).contains("委托")); // the help text from assets
	}

	@Test
	public void helpTradeTabListsTheVersionNotes() {
		HelpActiv help = Robolectric.buildActivity(HelpActiv.class, new Intent()).setup().get();
		android.widget.ListView l = help.findViewById(id("xct_lthj_ListView_tradehelp"));
		assertEquals("1.0", ((java.util.Map) l.getAdapter().getItem(0)).get("group")); // the "versions" text, not the basic functions
	}

	@Test
	public void changePasswordChecksTheOldOneAndStoresTheNewOne() throws Exception {
		frame();
		ChangePasswordActiv c = Robolectric.buildActivity(ChangePasswordActiv.class, new Intent()).setup().get();
		EditText old = c.findViewById(id("xct_lthj_id_changepass_oldpass"));
		EditText neu = c.findViewById(id("xct_lthj_id_changepass_newpass1"));
		old.setText("000000");
		neu.setText("222222");
		c.findViewById(id("xct_lthj_id_changepass_confirm")).performClick();
		await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
				&& "失败".equals(String.valueOf(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		assertEquals("111111", account().optString("pswd")); // wrong old password: refused
		old.setText("111111");
		c.findViewById(id("xct_lthj_id_changepass_confirm")).performClick();
		await(() -> stub.TradeServer.find("880001", "222222") != null);
	}
}
