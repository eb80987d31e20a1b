package norvevia.exch.ui.margin;

import static norvevia.exch.ui.margin.MarginSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.telrazo.stock.activity.R;

import norvevia.exch.ui.MT_CollateralEntrust;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stub.TradeServer;

/** M14 collateral buy quote; collateral transfer: log in to the ordinary account, move shares into the credit account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class, shadows = {SandboxCheckShadow.class, EmbeddedParentShadow.class, ImplicitServiceShadow.class})
public class MarginCollateralTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
		login("990001", "111111");
	}

	private static int held(JSONObject a, String code) {
		for (int i = 0; i < a.optJSONArray("positions").length(); i++)
			if (a.optJSONArray("positions").optJSONObject(i).optString("StkCode").equals(code))
				return a.optJSONArray("positions").optJSONObject(i).optInt("CurAmt");
		return 0;
	}

	/** Picks 600200 on the buy page; returns the maximum shown (60000 of credit cash at 15.06 buys 3900). */
	private static String buyMaximum(MT_CollateralEntrust c) {
		c.findViewById(R.id.xct_lthj_mt_entrust_rb_r1).performClick();
		touch(c.findViewById(R.id.xct_lthj_mt_entrust_buy_et_stocknumber));
		Intent pick = org.robolectric.Shadows.shadowOf(c).getNextStartedActivity();
		org.robolectric.Shadows.shadowOf(c).receiveResult(pick, 100, new Intent().putExtra("code", "600200 东方能源"));
		waitFor(() -> !text(c, R.id.xct_lthj_mt_entrust_buy_tv_amount_value).isEmpty());
		return text(c, R.id.xct_lthj_mt_entrust_buy_tv_amount_value);
	}

	@Test
	public void collateralBuyShowsLimitsAndMaximum() {
		MT_CollateralEntrust c = open(MT_CollateralEntrust.class, new Intent());
		assertEquals("3900", buyMaximum(c));
		assertEquals("16.94", text(c, R.id.xct_lthj_mt_entrust_buy_tv_stk_rise_value));
		assertEquals("13.86", text(c, R.id.xct_lthj_mt_entrust_buy_tv_stk_fall_value));
		assertEquals("上海", text(c, R.id.xct_lthj_mt_entrust_buy_tv_stkplace)); // the market line reads the code table's StockType
	}

	@Test
	public void buyOrderWithoutAQuantityAsksForIt() {
		MT_CollateralEntrust c = open(MT_CollateralEntrust.class, new Intent());
		buyMaximum(c);
		c.findViewById(R.id.xct_lthj_mt_entrust_buy_btn_order).performClick();
		assertTrue(latestToast().contains("委托数量不能为空"));
	}

	/** The home's position dialog opens the order with its stock: the confirm names the market, 卖出 shows the sell page. */
	@Test
	public void homePathOrdersNameTheMarket() {
		for (String tag : new String[] {"mt_buy", "mt_sell"}) {
			boolean buy = tag.equals("mt_buy");
			MT_CollateralEntrust c = open(MT_CollateralEntrust.class, new Intent().putExtra("tagFromMTHome", tag).putExtra("stockCode", "600200 东方能源"));
			waitFor(() -> !text(c, buy ? R.id.xct_lthj_mt_entrust_buy_tv_amount_value : R.id.xct_lthj_mt_entrust_sell_tv_amount_value).isEmpty());
			android.view.View pages = c.findViewById(R.id.xct_lthj_MyScroll);
			assertTrue(pages.getWidth() > 0);
			assertEquals(buy ? 0 : pages.getWidth(), pages.getScrollX());
			type(c, buy ? R.id.xct_lthj_mt_entrust_buy_et_amount : R.id.xct_lthj_mt_entrust_sell_et_amount, "100");
			c.findViewById(buy ? R.id.xct_lthj_mt_entrust_buy_btn_order : R.id.xct_lthj_mt_entrust_sell_btn_order).performClick();
			android.widget.PopupWindow p = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			waitFor(() -> withText(p.getContentView(), "沪A E100000001") != null);
		}
	}

	/** The sell page asks the sellable quantity of its own stock: 600300 shows the 2000 held, not another position's. */
	@Test
	public void collateralSellShowsTheStocksSellable() {
		MT_CollateralEntrust c = open(MT_CollateralEntrust.class, new Intent().putExtra("tagFromMTHome", "mt_sell").putExtra("stockCode", "600300 长江电力机"));
		waitFor(() -> !text(c, R.id.xct_lthj_mt_entrust_sell_tv_amount_value).isEmpty());
		assertEquals("2000", text(c, R.id.xct_lthj_mt_entrust_sell_tv_amount_value));
	}

	@Test
	public void sharesMoveFromTheOrdinaryToTheCreditAccount() {
		MT_CollateralEntrust c = open(MT_CollateralEntrust.class, new Intent());
		c.findViewById(R.id.xct_lthj_mt_entrust_rb_r3).performClick();
		type(c, R.id.xct_lthj_mt_transaction_entruest_transfer_login_et_number, "880001");
		type(c, R.id.xct_lthj_mt_transaction_entruest_transfer_login_et_password, "111111");
		c.findViewById(R.id.xct_lthj_mt_transaction_entruest_transfer_login_btn_login).performClick();
		waitFor(() -> c.findViewById(R.id.xct_lthj_mt_transaction_entruest_content_transfer).getVisibility() == android.view.View.VISIBLE
				&& c.findViewById(R.id.xct_lthj_mt_transaction_entruest_content_transfer_login).getVisibility() != android.view.View.VISIBLE);
		withText(c.getWindow().getDecorView(), "普通转信用").performClick();
		touch(c.findViewById(R.id.xct_lthj_mt_entrust_transfer_et_stocknumber));
		Intent pick = org.robolectric.Shadows.shadowOf(c).getNextStartedActivity();
		assertEquals("norvevia.exch.ui.MTStockAssociateColollEntrust", pick.getComponent().getClassName());
		// the picker's answer for the ordinary account's holding (code and amount, as it returns them)
		org.robolectric.Shadows.shadowOf(c).receiveResult(pick, 100, new Intent().putExtra("code", "600100 华联钢铁").putExtra("amount", "1000"));
		waitFor(() -> text(c, R.id.xct_lthj_mt_entrust_transfer_tv_accnt).equals("A100000001"));
		type(c, R.id.xct_lthj_mt_entrust_transfer_et_avaliableCount, "100");
		c.findViewById(R.id.xct_lthj_mt_entrust_transfer_btn_transfer).performClick();
		tapInPopup("确定");
		JSONObject ordinary = TradeServer.find("880001", "111111");
		waitFor(() -> held(credit(), "600100") == 100);
		assertEquals(900, held(ordinary, "600100"));
		// after the ordinary account's login, credit requests still go to the credit account
		assertEquals("3900", buyMaximum(c));
	}
}
