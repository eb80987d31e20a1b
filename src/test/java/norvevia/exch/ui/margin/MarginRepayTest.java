package norvevia.exch.ui.margin;

import static norvevia.exch.ui.margin.MarginSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.telrazo.stock.activity.R;

import java.util.List;

import norvevia.exch.ui.MTBuyCoupon2RepayActivity;
import norvevia.exch.ui.MTCashCouponsAlsoActivity;
import norvevia.exch.ui.MTSellCoupon2RepayActivity;
import norvevia.exch.ui.MTLiquidationActivity;
import norvevia.exch.ui.MTMergerRepaymentActivity;
import norvevia.exch.ui.MTMyHoldStocksActivity;
import norvevia.exch.ui.MTRepaymentActivity;
import norvevia.myview.pullrefresh.PullDownView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** M8 contracts to close, M9 cash repayment, M10 merged repayment, M11 return securities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class, shadows = {SandboxCheckShadow.class, EmbeddedParentShadow.class, ImplicitServiceShadow.class})
public class MarginRepayTest {
	private MTLiquidationActivity liq;

	@Before
	public void setUp() throws Exception {
		freshServer();
		login("990001", "111111");
		liq = open(MTLiquidationActivity.class, new Intent());
	}

	private ListView page(int n) {
		List<View> pages = all(liq.getWindow().getDecorView(), R.id.xct_lthj_mt_id_liquidation_lview);
		return ((PullDownView) pages.get(n)).getListView();
	}

	private JSONObject contract(String serial) {
		org.json.JSONArray cs = credit().optJSONArray("contracts");
		for (int i = 0; i < cs.length(); i++)
			if (cs.optJSONObject(i).optString("SerialNo").equals(serial)) return cs.optJSONObject(i);
		return null;
	}

	private MTRepaymentActivity repayFirstFinancing() {
		waitFor(() -> page(0).getAdapter() != null && page(0).getAdapter().getCount() > 0
				&& text(liq, R.id.xct_lthj_mt_id_liquidation_llayout_value).contains("12200"));
		tapRow(page(0), 0);
		Intent next = shadowOf(liq).getNextStartedActivity();
		assertEquals(MTRepaymentActivity.class.getName(), next.getComponent().getClassName());
		MTRepaymentActivity r = open(MTRepaymentActivity.class, next);
		waitFor(() -> text(r, R.id.xct_lthj_mt_id_cashcouponsalso_stockcode).equals("600300")
				&& !text(r, R.id.xct_lthj_mt_id_cashcouponsalso_available).isEmpty());
		return r;
	}

	@Test
	public void financingContractIsRepaidInCash() throws Exception {
		MTRepaymentActivity r = repayFirstFinancing();
		type(r, R.id.xct_lthj_mt_id_cashcouponsalso_repayamt, "2000");
		r.findViewById(R.id.xct_lthj_mt_id_cashcouponsalso_login).performClick();
		tapInPopup("确定");
		waitFor(() -> contract("800001").optDouble("RepaidMoney") == 2000);
		assertEquals(58000.0, credit().optJSONObject("cash").optDouble("0"), 0.001);
	}

	@Test
	public void repayPastTheDebtIsRefused() throws Exception {
		MTRepaymentActivity r = repayFirstFinancing();
		type(r, R.id.xct_lthj_mt_id_cashcouponsalso_repayamt, "20000");
		r.findViewById(R.id.xct_lthj_mt_id_cashcouponsalso_login).performClick();
		tapInPopup("确定");
		waitFor(() -> latestToast().contains("超过"));
		assertEquals(0.0, contract("800001").optDouble("RepaidMoney"), 0.001);
	}

	@Test
	public void mergedRepaymentPaysTheWholeDebt() throws Exception {
		waitFor(() -> text(liq, R.id.xct_lthj_mt_id_liquidation_llayout_value).contains("12200"));
		liq.findViewById(R.id.xct_lthj_mt_id_liquidation_llayout_btn).performClick();
		Intent next = shadowOf(liq).getNextStartedActivity();
		MTMergerRepaymentActivity m = open(MTMergerRepaymentActivity.class, next);
		waitFor(() -> !text(m, R.id.xct_lthj_mt_id_cashcouponsalso_available).isEmpty());
		type(m, R.id.xct_lthj_mt_id_cashcouponsalso_repayamt, "12200");
		m.findViewById(R.id.xct_lthj_mt_id_cashcouponsalso_login).performClick();
		tapInPopup("确定");
		waitFor(() -> contract("800001").optDouble("RepaidMoney") == 12200);
	}

	@Test
	public void lentSharesAreReturned() throws Exception {
		org.json.JSONArray held = credit().optJSONArray("positions");
		for (int i = 0; i < held.length(); i++) // 100 more of 600200 bought today: 200 held, 100 available
			if (held.optJSONObject(i).optString("StkCode").equals("600200")) held.optJSONObject(i).put("CurAmt", 200).put("TodayBuy", 100);
		liq.findViewById(R.id.xct_lthj_radio_button1).performClick();
		waitFor(() -> page(1).getAdapter() != null && page(1).getAdapter().getCount() > 0);
		tapRow(page(1), 0);
		Intent next = shadowOf(liq).getNextStartedActivity();
		MTCashCouponsAlsoActivity c = open(MTCashCouponsAlsoActivity.class, next);
		waitFor(() -> text(c, R.id.xct_lthj_mt_id_cashcouponsalso_available).equals("100"));
		type(c, R.id.xct_lthj_mt_id_cashcouponsalso_repayamt, "150");
		c.findViewById(R.id.xct_lthj_mt_id_cashcouponsalso_login).performClick();
		tapInPopup("确定");
		waitFor(() -> latestToast().contains("可用证券数量不足"));
		assertEquals(0, contract("800002").optInt("RepaidAmt"));
		type(c, R.id.xct_lthj_mt_id_cashcouponsalso_repayamt, "100");
		c.findViewById(R.id.xct_lthj_mt_id_cashcouponsalso_login).performClick();
		tapInPopup("确定");
		waitFor(() -> contract("800002").optInt("RepaidAmt") == 100);
	}

	@Test
	public void sharesAreSoldToRepay() {
		MTRepaymentActivity r = repayFirstFinancing();
		r.findViewById(R.id.xct_lthj_mt_id_cashcouponsalso_buycoupon2repay).performClick();
		org.robolectric.android.controller.ActivityController<MTSellCoupon2RepayActivity> sc =
				org.robolectric.Robolectric.buildActivity(MTSellCoupon2RepayActivity.class, shadowOf(r).getNextStartedActivity()).setup();
		MTSellCoupon2RepayActivity s = sc.get();
		// the holding is picked from the credit account's positions
		touch(s.findViewById(R.id.xct_lthj_mt_id_buycoupon2repay_stockcode));
		Intent pick = shadowOf(s).getNextStartedActivity();
		sc.pause().stop();
		MTMyHoldStocksActivity h = open(MTMyHoldStocksActivity.class, pick);
		ListView held = ((PullDownView) h.findViewById(R.id.xct_lthj_mt_id_liquidation_lview)).getListView();
		waitFor(() -> held.getAdapter() != null && held.getAdapter().getCount() == 2);
		tapRow(held, 0);
		shadowOf(s).receiveResult(pick, shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
		sc.restart().resume();
		waitFor(() -> text(s, R.id.xct_lthj_mt_id_buycoupon2repay_currentprice_tview).contains("6.18")
				&& !text(s, R.id.xct_lthj_mt_id_buycoupon2repay_price_etext).isEmpty());
		type(s, R.id.xct_lthj_mt_id_buycoupon2repay_buycount_etext, "500");
		s.findViewById(R.id.xct_lthj_mt_id_buycoupon2repay_submit_btn).performClick();
		tapInPopup("确定");
		// 500 x 6.18 sold pays 3090.00 of the financing contract; the cash stays
		waitFor(() -> contract("800001").optDouble("RepaidMoney") == 3090);
		assertEquals(60000.0, credit().optJSONObject("cash").optDouble("0"), 0.001);
	}

	@Test
	public void pickerWithoutHoldingsSaysSo() throws Exception {
		credit().put("positions", new org.json.JSONArray());
		MTMyHoldStocksActivity h = open(MTMyHoldStocksActivity.class, new Intent());
		ListView held = ((PullDownView) h.findViewById(R.id.xct_lthj_mt_id_liquidation_lview)).getListView();
		waitFor(() -> held.getAdapter() != null && held.getAdapter().getCount() == 1);
		assertNotNull(withText(held.getAdapter().getView(0, null, held), "您当前无持仓"));
	}

	@Test
	public void buyToReturnOpensWithoutAContract() {
		MTBuyCoupon2RepayActivity b = open(MTBuyCoupon2RepayActivity.class, new Intent());
		assertEquals("--", text(b.getWindow().getDecorView(), R.id.xct_lthj_mt_id_buycoupon2repay_fivequot_items_price));
		assertFalse(b.findViewById(R.id.xct_lthj_mt_id_buycoupon2repay_submit_btn).isEnabled());
	}

	@Test
	public void sharesAreBoughtToReturn() {
		liq.findViewById(R.id.xct_lthj_radio_button1).performClick();
		waitFor(() -> page(1).getAdapter() != null && page(1).getAdapter().getCount() > 0);
		tapRow(page(1), 0);
		MTCashCouponsAlsoActivity c = open(MTCashCouponsAlsoActivity.class, shadowOf(liq).getNextStartedActivity());
		waitFor(() -> text(c, R.id.xct_lthj_mt_id_cashcouponsalso_available).contains("100"));
		c.findViewById(R.id.xct_lthj_mt_id_cashcouponsalso_buycoupon2repay).performClick();
		MTBuyCoupon2RepayActivity b = open(MTBuyCoupon2RepayActivity.class, shadowOf(c).getNextStartedActivity());
		waitFor(() -> text(b, R.id.xct_lthj_mt_id_buycoupon2repay_currentprice_tview).contains("15.05")
				&& !text(b, R.id.xct_lthj_mt_id_buycoupon2repay_price_etext).isEmpty());
		type(b, R.id.xct_lthj_mt_id_buycoupon2repay_buycount_etext, "150");
		b.findViewById(R.id.xct_lthj_mt_id_buycoupon2repay_submit_btn).performClick();
		tapInPopup("确定");
		waitFor(() -> latestToast().contains("整数倍"));
		type(b, R.id.xct_lthj_mt_id_buycoupon2repay_buycount_etext, "100");
		b.findViewById(R.id.xct_lthj_mt_id_buycoupon2repay_submit_btn).performClick();
		tapInPopup("确定");
		// 100 bought at 15.05 go back against the 200-share lending contract
		waitFor(() -> contract("800002").optInt("RepaidAmt") == 100);
		assertEquals(58495.0, credit().optJSONObject("cash").optDouble("0"), 0.001);
	}
}
