package norvevia.exch.ui.margin;

import static norvevia.exch.ui.margin.MarginSupport.*;
import static org.junit.Assert.*;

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
}
