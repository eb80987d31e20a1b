package com.telrazo.stock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import com.telrazo.stock.activity.StockInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Q13 stock info box: news about the current stock by info tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteTests.App.class)
public class StockInfoTest {
	/** Opens the info box of 贵州茅台 with no news loaded yet. */
	private static StockInfo openMoutaiInfo() throws Exception {
		QuoteTests.fresh();
		MyApp.config.lowItems = null;
		MyApp.config.lines = null;
		MyApp.config.setCurrentPage((byte) 17, "600519", "贵州茅台");
		return QuoteTests.start(StockInfo.class, new Intent().putExtra("state", 30).putExtra("returnstate", 11));
	}

	@Test
	public void newsOfTheCurrentStock() throws Exception {
		StockInfo info = openMoutaiInfo();
		QuoteTests.await(() -> MyApp.config.lines != null && !MyApp.config.connecting);
		QuoteTests.await(() -> QuoteTests.text(info).contains("贵州茅台召开股东大会"));
		assertNotNull(MyApp.config.lowItems);
		assertTrue(QuoteTests.text(info).contains("贵州茅台"));
	}

	/** Refresh without a network clears the news but leaves the old rows shown: a tap on one does nothing. */
	@Test
	public void tapOnAnOldRowAfterARefreshWithoutNetwork() throws Exception {
		StockInfo info = openMoutaiInfo();
		QuoteTests.await(() -> QuoteTests.text(info).contains("贵州茅台召开股东大会"));
		shadowOf((ConnectivityManager) info.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		info.findViewById(R.id.btn_refresh).performClick();
		ListView list = (ListView) info.findViewById(R.id.stock_ListView);
		list.performItemClick(null, 0, 0);
		assertFalse(info.isFinishing());
	}
}
