package com.telrazo.stock;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Looper;

import com.telrazo.stock.activity.MZTK;
import com.telrazo.stock.activity.Main;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.StockMain;
import com.telrazo.stock.activity.StockQuote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Q1 app start and Q2 app init. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteTests.App.class)
public class AppStartTest {

	private Intent splash(Intent intent) throws Exception {
		Main main = QuoteTests.start(Main.class, intent);
		QuoteTests.pause(1100);
		final Intent[] next = new Intent[1];
		QuoteTests.await(() -> (next[0] = QuoteTests.next(main)) != null);
		assertTrue(main.isFinishing());
		return next[0];
	}

	@Test
	public void firstRunShowsDisclaimerThenLaterRunsTheHub() throws Exception {
		MyApp.firstRun = true;
		assertEquals(MZTK.class.getName(), splash(null).getComponent().getClassName());
		// the splash panel's height gives the status bar height the screens subtract
		assertTrue(MyApp.statusBarHeight >= 0 && MyApp.statusBarHeight < MyApp.screenHeight);
		// what the disclaimer's home button saves is read again on the next start
		MyApp.firstRun = false;
		MyApp.getInstance().saveSettings();
		MyApp.firstRun = true;
		MyApp.getInstance().initAll();
		assertFalse(MyApp.firstRun);
		assertEquals(StockMain.class.getName(), splash(null).getComponent().getClassName());
	}

	@Test
	public void commandOpensStockQuoteAndBadParametersFallBackToHub() throws Exception {
		Intent in = new Intent().putExtra("action_cmd", "cmd_run_stockquote").putExtra("action_param1", "17")
				.putExtra("action_param2", "600519").putExtra("action_param3", "贵州茅台");
		Intent out = splash(in);
		assertEquals(StockQuote.class.getName(), out.getComponent().getClassName());
		assertEquals("600519", out.getStringExtra("action_param2"));
		in.putExtra("action_param2", "6005");
		assertEquals(StockMain.class.getName(), splash(in).getComponent().getClassName());
	}

	@Test
	public void initLoadsServersIndexesAndWatchList() throws Exception {

		assertTrue(MyApp.getInstance() != null);
		assertEquals("127.0.0.1", MyApp.config.codes[MyApp.config.serverIndex]);
		assertEquals(18601, MyApp.config.ids[MyApp.config.serverIndex]);
		assertEquals(18, MyApp.config.sidePages.length);
		assertEquals("上证指数", MyApp.config.sidePages[2].text);
		assertTrue(MyApp.config.pages.length >= 2);
		assertEquals(9, MyApp.menuNames.length);
		assertEquals(MyApp.allTypeCodes.length, MyApp.tabNames.length);
	}
}
