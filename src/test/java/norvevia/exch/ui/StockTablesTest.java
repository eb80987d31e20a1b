package norvevia.exch.ui;

import static lthj.exchangestock.TradeStartTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StockDatabase;
import com.norvevia.account.TradeConstants;

import java.util.List;
import java.util.Map;

import lthj.exchangestock.FlashGridActv;
import lthj.exchangestock.TradeStartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** T11: opening the login brings the local stock-code and market-code tables up to the server's versions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = lthj.exchangestock.TradeStartTest.App.class, shadows = LayoutTabActivityShadow.class) // MyApp.onTerminate ends the JVM at teardown
public class StockTablesTest {

	@Test
	public void tablesAreLoadedForCodeSearch() throws Exception {
		TradeStartTest.servers();
		FlashGridActv entry = Robolectric.buildActivity(FlashGridActv.class, TradeStartTest.runTrade("13800000001")).setup().get();
		assertTrue(await(() -> shadowOf(entry).peekNextStartedActivity() != null));
		assertEquals("20140302", AppSettings.getInstance().stockAssocVersion);
		AppSettings.getInstance().tradeMode = 0;
		BrokerPickTest.pick("海联证券", "北京海淀");
		TradeLoginActiv l = Robolectric.buildActivity(TradeLoginActiv.class, new Intent().putExtra("LoginMode", 0)).setup().get();
		StockDatabase db = new StockDatabase(l);
		assertTrue(await(() -> "20140302".equals(db.readVersion())));
		List found = db.searchByStockNumber("6001");
		assertEquals("华联钢铁", ((Map) found.get(0)).get("stockName"));
		assertTrue(await(() -> AppSettings.getInstance().prefixList != null && AppSettings.getInstance().prefixList.size() == 5));
		assertNotNull(AppSettings.getInstance().findPrefixEntry("600100"));
	}
}
