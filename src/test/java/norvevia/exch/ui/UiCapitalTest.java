package norvevia.exch.ui;

import static norvevia.exch.ui.UiSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** U9 capital management (one-key collection of the sub fund accounts) and U11 statement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class, shadows = {LayoutTabActivityShadow.class, norvevia.exch.ui.margin.SandboxCheckShadow.class, norvevia.exch.ui.margin.EmbeddedParentShadow.class})
public class UiCapitalTest {

	@Test
	public void oneKeyCollectionMovesTheSubAccountsIntoTheMainOne() throws Exception {
		frame();
		double cash = account().getJSONObject("cash").getDouble("0");
		CapitalManageActiv c = Robolectric.buildActivity(CapitalManageActiv.class, new Intent()).setup().get();
		await(() -> text(c).contains("1个辅资金账户") && text(c).contains("20000.0元")); // the stub's one sub account
		android.view.View page = c.findViewById(id("xct_lthj_page_capitalManager_sub_one_bg")); // the 一键归集 page
		assertTrue(click(page, "一键归集"));
		assertTrue(click(c.dialogHelper.getDialogView().getRootView(), "确认"));
		await(() -> account().optJSONObject("cash").optDouble("0") == cash + 20000);
		android.widget.TextView left = c.findViewById(id("xct_lthj_page_capitalManager_sub_onetab_avaliableText"));
		await(() -> "0.0元".equals(left.getText().toString())); // the accounts asked again after the collection
		c.findViewById(id("xct_lthj_radio_button1")).performClick(); // 调拨: the account pickers
		assertTrue(c.findViewById(id("xct_lthj_capitalallot_rollOut_Account")).performClick());
		CharSequence[] items = org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getItems();
		assertEquals("[880001, 880001-01]", java.util.Arrays.toString(items));
		org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // the sub account
		org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 人民币
		assertEquals("0.00", ((android.widget.TextView) c.findViewById(id("xct_lthj_capitalallot_rollOut_money"))).getText().toString());
		assertTrue(c.findViewById(id("xct_lthj_capitalallot_switchTo_Account")).performClick());
		org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // the main account
		org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(String.format("%.2f", cash + 20000), ((android.widget.TextView) c.findViewById(id("xct_lthj_capitalallot_switchTo_money"))).getText().toString());
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().dismiss();
		c.findViewById(id("xct_lthj_radio_button2")).performClick(); // transfer records: the collection came in
		android.widget.TextView total = c.findViewById(id("xct_lthj_page_capitalManager_mainframe_bottom_tip"));
		await(() -> text(c).contains("20000.00\n") && text(c).contains("转入\n") && text(c).contains("880001\n工商银行\n子账户\n880001-01\n工商银行\n"));
		assertEquals("20000.00元。", total.getText().toString()); // today's only: not the 20140305 20000 from the bank
	}

	@Test
	public void transferRowsAfterTheTotalRowAreListed() throws Exception {
		String reply = "{\"TransRS\":[{\"Flag\":\"1\",\"TransMoney\":\"500.00\"},{\"TransDate\":\"20140305\",\"TransMoney\":\"500.00\",\"DirType\":\"1\"}],\"Counter\":\"2\"}";
		norvevia.exch.request.TransferQuery today = new norvevia.exch.request.TransferQuery();
		today.readBody(new java.io.DataInputStream(new java.io.ByteArrayInputStream(reply.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
		assertEquals(1, today.transRecords.size()); // the row without a Flag, after the total
		assertEquals("500.00", today.moneyTotal);
		norvevia.exch.request.TransRecordRequest range = new norvevia.exch.request.TransRecordRequest();
		range.readBody(new java.io.DataInputStream(new java.io.ByteArrayInputStream(reply.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
		assertEquals(1, range.transRecords.size());
	}

	@Test
	public void statementListsTheCapitalFlow() throws Exception {
		frame();
		account().getJSONArray("transfers").put(new org.json.JSONObject().put("SerialNo", "700002").put("TransDate", stub.TradeServer.today())
				.put("TransTime", "10:00:00").put("TransDir", "银行转证券").put("TransMoney", 5000.0).put("BankName", "工商银行").put("MoneyType", "0"))
				.put(new org.json.JSONObject().put("SerialNo", "700003").put("TransDate", stub.TradeServer.today()).put("TransTime", "09:00:00").put("TransDir", "证券转银行").put("TransMoney", -2000.0));
		account().getJSONArray("deals").put(new org.json.JSONObject().put("SerialNo", "500002").put("DealDate", stub.TradeServer.today()).put("DealTime", "09:30:00")
				.put("StkCode", "600100").put("EntDir", "B").put("DealPrice", 9.8).put("DealAmt", 100).put("Fee", 5.0));
		EnVReActiv e = Robolectric.buildActivity(EnVReActiv.class, new Intent()).setup().get();
		await(() -> e.capitalFlowList != null && e.capitalFlowList.getAdapter() != null && e.capitalFlowList.getAdapter().getCount() > 0);
		String row = text(e.capitalFlowList.getAdapter().getView(0, null, e.capitalFlowList));
		assertTrue(row, row.contains("5000.00") && row.contains("收入")); // money in
		String before = String.format("%.2f", account().getJSONObject("cash").getDouble("0") - 5000); // the balance after the earlier row
		String deal = text(e.capitalFlowList.getAdapter().getView(1, null, e.capitalFlowList));
		assertTrue(deal.contains(before));
		assertTrue(deal, deal.contains("-985.00")); // the deal's cash: 980.00 and its fee 5.00, as its balance takes it
		await(() -> "5000.00元".equals(e.incomeText.getText().toString()));
		java.util.Map outlay = new java.util.HashMap();
		outlay.put("balanceType", "1"); // the filter's 支出
		norvevia.util.LthjArrayList pick = new norvevia.util.LthjArrayList();
		pick.add(outlay);
		android.os.Bundle b = new android.os.Bundle();
		b.putParcelable("incomeType", pick);
		e.onActivityResult(100, android.app.Activity.RESULT_OK, new Intent().putExtras(b));
		await(() -> "0.00元".equals(e.incomeText.getText().toString())); // no money in among the outlays
	}

	@Test
	public void allotAmountAboveTheRollOutBalanceWarns() throws Exception {
		frame();
		CapitalManageActiv c = Robolectric.buildActivity(CapitalManageActiv.class, new Intent()).setup().get();
		await(() -> text(c).contains("1个辅资金账户"));
		c.findViewById(id("xct_lthj_radio_button1")).performClick(); // 调拨
		assertTrue(c.findViewById(id("xct_lthj_capitalallot_rollOut_Account")).performClick());
		org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // the sub account
		org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 人民币
		((android.widget.EditText) c.findViewById(id("xct_lthj_capitalallot_switchMoneyEdit"))).setText("99999999");
		assertEquals("超出可转金额", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
