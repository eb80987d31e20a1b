package norvevia.exch.ui;

import static lthj.exchangestock.TradeStartTest.await;
import static org.junit.Assert.*;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;

import java.util.Map;

import norvevia.BaseMessage;
import norvevia.exch.request.EntrustOrder;
import norvevia.exch.request.FundQuery;
import norvevia.exch.request.PositionQuery;
import norvevia.exch.request.SignRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The trade server's rules behind the order screens: e-sign first, cash and T+1 holdings after a fill. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class, shadows = LayoutTabActivityShadow.class) // MyApp.onTerminate ends the JVM at teardown
public class OrderRulesTest {
	BaseMessage reply;

	@Before
	public void setUp() throws Exception {
		new TradeLoginTest().setUp();
	}

	/** Sends a request over the trade socket as the screens do and waits for its answer. */
	<T extends BaseMessage> T send(android.app.Activity host, T m) {
		reply = null;
		AppSettings.getInstance().fillRequest(m);
		RequestLauncher.startRequest(host, m, new ResultCallback() {
			public void onKeyedResult(String errorMessage, BaseMessage r) { reply = r; }
			public void onResult(BaseMessage r) { reply = r; }
		}, RetryMode.NEVER, true);
		assertTrue(await(() -> reply != null));
		return m;
	}

	static EntrustOrder order(String dir, String price, String amt) {
		EntrustOrder o = new EntrustOrder();
		o.entType = "0";
		o.entDir = dir;
		o.entPrice = price;
		o.entAmt = amt;
		return o;
	}

	@Test
	public void signThenBuyChangesCashAndHoldings() {
		TradeLoginActiv l = TradeLoginTest.loggedIn();
		AppSettings.getInstance().currentStockCode = "600100";
		assertEquals(1022, send(l, order("B", "10.20", "200")).resCode);
		send(l, new SignRequest());
		EntrustOrder buy = send(l, order("B", "10.20", "200"));
		assertEquals(0, buy.resCode);
		assertNotNull(buy.extraInfo);
		FundQuery funds = send(l, new FundQuery());
		assertEquals(0, funds.resCode);
		assertTrue(stub.TradeServer.find("880001", "111111").optJSONObject("cash").optDouble("0") < 100000 - 2024);
		PositionQuery held = send(l, new PositionQuery());
		Map row = (Map) held.rows.get(0);
		assertEquals("1200", row.get("CurAmt"));
		assertEquals("1000", row.get("EnAmt"));
		assertEquals("可卖数量不足", send(l, order("S", "10.00", "1100")).errMsg);
	}
}
