package com.telrazo.stock;

import static org.junit.Assert.*;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import com.telrazo.stock.activity.StockInfo;
import com.telrazo.stock.activity.myStock;
import com.telrazo.stock.quote.TechCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Q5 watch list: quotes of the watch-list stocks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteTests.App.class)
public class WatchListTest {
	@Test
	public void showsQuotesOfTheWatchList() throws Exception {
		QuoteTests.fresh();
		TechCache moutai = new TechCache();
		moutai.stockType = 17; moutai.name = "600519"; moutai.text = "贵州茅台";
		MyApp.config.addPage(moutai);
		myStock screen = QuoteTests.start(myStock.class, null);
		QuoteTests.await(() -> moutai.ids != null && !MyApp.config.connecting);
		QuoteTests.awaitText(screen, "2911.74"); // the screen shows the quotes once their message is handled
		QuoteTests.awaitText(screen, "1614.58");
		String text = QuoteTests.text(screen);
		assertTrue(text, text.contains("贵州茅台"));
		assertTrue(text, text.contains("上证指数"));
		assertTrue(text, text.contains("2911.74"));
		assertTrue(text, text.contains("1614.58"));
		screen.findViewById(R.id.bottombar_stockinfo_btn).performClick(); // the current stock's news box
		assertEquals(StockInfo.class.getName(), QuoteTests.next(screen).getComponent().getClassName());
	}
}
