package norvevia.exch.ui.margin;

import static norvevia.exch.ui.margin.MarginSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.telrazo.stock.activity.R;

import norvevia.exch.ui.MT_FrameActivity;
import norvevia.myview.pullrefresh.PullDownView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stub.TradeServer;

/** M7 margin query: today's orders with cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class, shadows = {SandboxCheckShadow.class, EmbeddedParentShadow.class, ImplicitServiceShadow.class})
public class MarginQueryTest {
	private JSONObject order;

	@Before
	public void setUp() throws Exception {
		freshServer();
		// a limit buy below the market, still open
		order = new JSONObject().put("EntNo", "300001").put("EntDate", TradeServer.today()).put("EntTime", "10:00:00").put("StkCode", "600300")
				.put("EntDir", "B").put("EntPrice", 6.00).put("EntAmt", 300).put("DealAmt", 0).put("EntStat", "未成").put("WDAmt", 0);
		credit().getJSONArray("orders").put(order);
	}

	@Test
	public void todaysOpenOrderIsListedAndCancelled() {
		MT_FrameActivity frame = Robolectric.buildActivity(MT_FrameActivity.class, login("990001", "111111")).setup().get();
		frame.findViewById(R.id.xct_lthj_mt_frame_linearlayout_search).performClick();
		Activity q = frame.getLocalActivityManager().getCurrentActivity();
		waitFor(() -> !all(q.getWindow().getDecorView(), R.id.xct_lthj_MyListView).isEmpty());
		ListView lv = ((PullDownView) all(q.getWindow().getDecorView(), R.id.xct_lthj_MyListView).get(0)).getListView();
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1 && lv.getAdapter().getItem(0) instanceof java.util.Map);
		tapRow(lv, 0);
		tapInPopup("撤单");
		waitFor(() -> "已撤".equals(order.optString("EntStat")));
		assertEquals(300, order.optInt("WDAmt"));
	}

	@Test
	public void pastDealsShowTheirDirectionColour() throws Exception {
		String past = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() - 20L * 86400000));
		credit().getJSONArray("deals").put(new JSONObject().put("SerialNo", "9001").put("StkCode", "600300").put("DealPrice", 6.10).put("DealAmt", 100)
				.put("DealDate", past).put("DealTime", "10:00:00").put("EntNo", "300002").put("EntDir", "B")); // a buy of 20 days ago, none today
		MT_FrameActivity frame = Robolectric.buildActivity(MT_FrameActivity.class, login("990001", "111111")).setup().get();
		frame.findViewById(R.id.xct_lthj_mt_frame_linearlayout_search).performClick();
		Activity q = frame.getLocalActivityManager().getCurrentActivity();
		q.findViewById(R.id.xct_lthj_radio_button2).performClick(); // 成交查询: today's deals (none)
		ListView lv = org.robolectric.util.ReflectionHelpers.getField(q, "knockdownListView");
		waitFor(() -> lv.getAdapter() != null);
		Object today = lv.getAdapter();
		q.findViewById(R.id.xct_lthj_mt_id_title_rbutton).performClick(); // 筛选
		android.content.Intent pick = shadowOf(frame).getNextStartedActivity();
		norvevia.exch.ui.ScreenActiv s = open(norvevia.exch.ui.ScreenActiv.class, pick);
		s.findViewById(R.id.xct_lthj_oneMonth).performClick();
		s.findViewById(R.id.xct_lthj_mt_id_title_rbutton).performClick(); // 完成
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(q, "onActivityResult", org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 200),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, shadowOf(s).getResultCode()),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Intent.class, shadowOf(s).getResultIntent()));
		waitFor(() -> lv.getAdapter() != today && lv.getAdapter().getCount() == 1);
		android.widget.TextView dir = lv.getAdapter().getView(0, null, lv).findViewById(R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_direction);
		assertEquals(0xFFE00000, dir.getCurrentTextColor()); // a buy is red
	}
}
