package com.telrazo.stock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import com.telrazo.stock.activity.Rank;
import com.telrazo.stock.activity.StockMain;
import com.telrazo.stock.activity.myStock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Q3 hub: bottom bar, push service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteTests.App.class)
public class HubTest {
	@Test
	public void hubOpensWatchListAndRankingAndStartsPush() throws Exception {
		QuoteTests.fresh();
		MyApp.messagePush = true;
		StockMain hub = QuoteTests.start(StockMain.class, null);
		assertTrue(QuoteTests.text(hub).contains("问股"));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.telrazo.stock.msg.MessageService", service.getComponent().getClassName());
		hub.findViewById(R.id.mystock_btn).performClick();
		assertEquals(myStock.class.getName(), QuoteTests.next(hub).getComponent().getClassName());
		hub.findViewById(R.id.strategy_btn).performClick();
		assertEquals(Rank.class.getName(), QuoteTests.next(hub).getComponent().getClassName());
	}
}
