package com.telrazo.stock;

import static org.junit.Assert.*;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Q4 quote-server link: connect on demand, new client id, reconnect after a lost link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteTests.App.class)
public class LinkTest {
	@Test
	public void connectsOnDemandAndReconnectsWithLoginFirst() throws Exception {
		QuoteTests.fresh();
		MyApp.config.serverName = null;
		assertFalse(BaseActivity.ensureDataLoaded());
		assertTrue(MyApp.config.connected);
		assertTrue(MyApp.config.serverName.startsWith("N"));
		assertTrue(MyApp.config.nameSet);
		assertTrue(BaseActivity.ensureDataLoaded());
		// the link drops: the next request is replaced by a login, and the screen asks again
		MyApp.config.disconnect();
		assertTrue(MyApp.config.requestPage((byte) 50, null, null, 0, -1, -1, -1));
		assertEquals(1, MyApp.config.lastType);
		assertTrue(MyApp.config.requestPage((byte) 50, null, null, 0, -1, -1, -1));
		assertEquals(50, MyApp.config.lastType);
		assertEquals(240, MyApp.config.pageCount);
		assertNull(MyApp.config.errorMessage);
	}

	@Test
	public void unknownStockGivesTheServersError() throws Exception {
		QuoteTests.fresh();
		BaseActivity.ensureDataLoaded();
		MyApp.config.setCurrentPage((byte) 17, "123456", "无此股");
		MyApp.config.requestPage((byte) 48, null, null, -1, -1, -1, -1);
		assertEquals("没有该股票", MyApp.config.errorMessage);
	}
}
