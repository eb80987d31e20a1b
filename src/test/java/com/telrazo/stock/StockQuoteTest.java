package com.telrazo.stock;

import static org.junit.Assert.*;

import android.content.Intent;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import com.telrazo.stock.activity.StockQuote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Q7 single stock: trend, ticks, price-volume table, K-line. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteTests.App.class)
public class StockQuoteTest {
	@Test
	public void trendTicksTableAndKLineOfOneStock() throws Exception {
		QuoteTests.fresh();
		MyApp.lookedTrend = true;
		MyApp.config.setCurrentPage((byte) 17, "600519", "贵州茅台");
		StockQuote q = QuoteTests.start(StockQuote.class, new Intent().putExtra("state", 15));
		QuoteTests.await(() -> MyApp.config.currentPage.pointCount == 241);
		assertEquals(161552, MyApp.config.currentPage.basePrice);
		int[] b = MyApp.config.currentPage.ids; // the order book as chartView draws it: sell 5..1 above the price, buy 1..5 below
		assertTrue(b[18] > b[26] && b[26] > b[0] && b[0] > b[28] && b[28] > b[36]);
		assertTrue(QuoteTests.text(q).contains("贵州茅台"));
		q.findViewById(R.id.TabTrend).performClick();
		QuoteTests.await(() -> MyApp.config.currentPage.tickCount == 30 && !MyApp.config.connecting);
		QuoteTests.await(() -> QuoteTests.text(q).contains("15:00"));
		q.findViewById(R.id.TabVolume).performClick();
		QuoteTests.await(() -> MyApp.config.currentPage.levelCount > 0 && !MyApp.config.connecting);
		q.findViewById(R.id.TabDetail).performClick();
		QuoteTests.await(() -> MyApp.config.currentPage.items != null && !MyApp.config.connecting);
		assertEquals(40, MyApp.config.currentPage.items.length);
		assertEquals(20261215, MyApp.config.currentPage.items[39].date);
		assertEquals(161458, MyApp.config.currentPage.items[39].close);
	}
}
