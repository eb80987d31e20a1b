package norvevia.exch.ui.margin;

import static norvevia.exch.ui.margin.MarginSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrazo.stock.activity.R;

import norvevia.exch.ui.MT_OrderSendActiv;
import norvevia.exch.ui.MT_OrderSendSAActiv;
import norvevia.exch.ui.MT_QueryUnderlSec;
import norvevia.myview.pullrefresh.RefershMoreView;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** M5 margin order (融资买入), M6 its stock picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class, shadows = {SandboxCheckShadow.class, EmbeddedParentShadow.class, ImplicitServiceShadow.class, RealTabsShadow.Activity.class, RealTabsShadow.Host.class, RealTabsShadow.Spec.class})
public class MarginOrderTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
		login("990001", "111111");
	}

	@Test
	public void financedBuyOfAPickedTargetOpensAContract() {
		MT_OrderSendActiv o = open(MT_OrderSendActiv.class, new Intent());
		View root = o.getWindow().getDecorView();
		waitFor(() -> !all(root, R.id.xct_lthj_mt_stkCodeEditText).isEmpty());
		touch(all(root, R.id.xct_lthj_mt_stkCodeEditText).get(0));
		Intent pick = shadowOf(o).getNextStartedActivity();
		assertEquals("0", pick.getStringExtra("key"));

		// the picker: its 标的证券 tab lists the financing targets of the server
		MT_OrderSendSAActiv sa = open(MT_OrderSendSAActiv.class, pick);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // its search keyboard comes up
		sa.findViewById(R.id.xct_lthj_radio_button1).performClick();
		waitFor(() -> MT_QueryUnderlSec.instance != null);
		ListView targets = ((RefershMoreView) MT_QueryUnderlSec.instance.findViewById(R.id.xct_lthj_MyListView)).getListView();
		waitFor(() -> targets.getAdapter() != null && targets.getAdapter().getCount() >= 3);
		tapRow(targets, 0);
		assertEquals(200, shadowOf((android.app.Activity) sa).getResultCode());
		Intent picked = shadowOf((android.app.Activity) sa).getResultIntent();
		assertEquals("600100 华联钢铁", picked.getStringExtra("code"));

		shadowOf(o).receiveResult(pick, 200, picked);
		waitFor(() -> text(root, R.id.xct_lthj_mt_stkNowPriceText).contains("10.12") && !text(root, R.id.xct_lthj_mt_stkMaxNum).isEmpty());
		((TextView) all(root, R.id.xct_lthj_mt_stkCountEditText).get(0)).setText("1000");
		all(root, R.id.xct_lthj_mt_confirm).get(0).performClick();
		tapInPopup("确定");
		waitFor(() -> credit().optJSONArray("contracts").length() == 3);
		JSONArray cs = credit().optJSONArray("contracts");
		assertEquals("600100", cs.optJSONObject(2).optString("StkCode"));
		assertEquals(1000, cs.optJSONObject(2).optInt("Amt"));
	}

	/** A buy confirmed without a code only asks for one: no order confirmation opens. */
	@Test
	public void buyWithoutACodeOpensNoConfirmation() {
		MT_OrderSendActiv o = open(MT_OrderSendActiv.class, new Intent());
		View root = o.getWindow().getDecorView();
		waitFor(() -> !all(root, R.id.xct_lthj_mt_confirm).isEmpty());
		all(root, R.id.xct_lthj_mt_confirm).get(0).performClick();
		assertEquals("您当前输入的股票代码不能为空,请填写完整", latestToast());
		assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	/** M5 融券卖出: the sell page's quote is asked for the picked stock's own market, shown as 沪A. */
	@Test
	public void sellPageQuoteShowsTheStocksMarket() {
		MT_OrderSendActiv o = open(MT_OrderSendActiv.class, new Intent());
		View root = o.getWindow().getDecorView();
		waitFor(() -> all(root, R.id.xct_lthj_mt_stkCodeEditText).size() == 2);
		((android.support.v4.view.ViewPager) o.findViewById(R.id.xct_lthj_id_guide_viewpager)).setCurrentItem(1);
		touch(all(root, R.id.xct_lthj_mt_stkCodeEditText).get(1));
		Intent pick = shadowOf(o).getNextStartedActivity();
		assertEquals("1", pick.getStringExtra("key"));
		shadowOf(o).receiveResult(pick, 200, new Intent().putExtra("code", "600100 华联钢铁"));
		waitFor(() -> ((TextView) all(root, R.id.xct_lthj_mt_stkNowPriceText).get(1)).getText().toString().contains("10.12"));
		assertEquals("沪A", ((TextView) all(root, R.id.xct_lthj_mt_stockPlace).get(1)).getText().toString());
	}
}
