package com.telrazo.stock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import com.telrazo.stock.provider.StockProvider;
import com.telrazo.stock.widget.StockAppWidgetProvider;
import com.telrazo.stock.widget.StockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Q16 home widget, Q17 watch-list provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteTests.App.class)
public class WidgetProviderTest {
	@Test
	public void widgetStartsItsServiceAndShowsWatchListQuotes() throws Exception {
		QuoteTests.fresh();
		MyApp.sessionValid = false; // screens of earlier tests stop their refresh loops; the widget service has its own
		android.app.Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager mgr = AppWidgetManager.getInstance(app);
		shadowOf(mgr).createWidget(StockAppWidgetProvider.class, R.layout.widget_main_layout);
		Intent svc = shadowOf(app).getNextStartedService();
		assertEquals(StockService.class.getName(), svc.getComponent().getClassName());
		StockService service = Robolectric.buildService(StockService.class, svc).create().get();
		MyApp.config.ids = new int[] { stub.QuoteServer.PORT, stub.QuoteServer.PORT }; // the service re-read R.array.serverports
		// each alarm tick restarts the service: the first ticks connect, a later one loads the quotes
		int[] tick = { 0 };
		try {
		QuoteTests.await(() -> {
			if (!MyApp.config.connecting) service.onStart(svc, ++tick[0]);
			QuoteTests.pause(100);
			return MyApp.config.headPages[0].ids != null && MyApp.config.pages[0].ids != null && !MyApp.config.connecting;
		});
		} catch (AssertionError e) {
			throw new AssertionError("ticks=" + tick[0] + " connected=" + MyApp.config.connected + " connecting=" + MyApp.config.connecting + " err=" + MyApp.config.errorMessage + " pageCount=" + MyApp.config.pageCount + " head0=" + (MyApp.config.headPages[0].ids != null) + " page0=" + (MyApp.config.pages[0].ids != null) + " pages=" + MyApp.config.pages.length + " dirty=" + MyApp.config.pagesDirty);
		}
		// the page of five watch-list quotes the service pushes to the widget
		android.view.View page = StockAppWidgetProvider.buildQuoteViews(app, MyApp.config.pages, "15:00", 1, 1).apply(app, null);
		String text = QuoteTests.text(page);
		assertTrue(text, text.contains("上证指数"));
		assertTrue(text, text.contains("2911.74"));
	}

	@Test
	public void otherAppsQueryInsertAndDeleteWatchListEntries() throws Exception {
		Robolectric.setupContentProvider(StockProvider.class, "com.telrazo.stock.provider.StockProvider");
		Uri uri = Uri.parse("content://com.telrazo.stock.provider.StockProvider/MyStock");
		android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		int before = count(cr.query(uri, null, null, null, null));
		assertTrue(before >= 2);
		ContentValues v = new ContentValues();
		v.put("type", 17);
		v.put("code", "600519");
		v.put("name", "贵州茅台");
		cr.insert(uri, v);
		assertEquals(before + 1, count(cr.query(uri, null, null, null, null)));
		assertEquals(1, cr.delete(Uri.withAppendedPath(uri, String.valueOf(before)), null, null));
		assertEquals(before, count(cr.query(uri, null, null, null, null)));
	}

	@Test
	public void insertingAListedStockReturnsItsRowAndAddsOneContainingAnother() throws Exception {
		Robolectric.setupContentProvider(StockProvider.class, "com.telrazo.stock.provider.StockProvider");
		Uri uri = Uri.parse("content://com.telrazo.stock.provider.StockProvider/MyStock");
		android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		int before = count(cr.query(uri, null, null, null, null)); // the defaults: 16_000001_上证指数, 32_399001_深证成指
		ContentValues v = new ContentValues();
		v.put("type", 16);
		v.put("code", "000001");
		v.put("name", "上证指数");
		assertEquals(1, count(cr.query(cr.insert(uri, v), null, null, null, null)));
		assertEquals(before, count(cr.query(uri, null, null, null, null)));
		v.put("type", 6); // "6_000001" is a part of "16_000001_上证指数"
		cr.insert(uri, v);
		assertEquals(before + 1, count(cr.query(uri, null, null, null, null)));
	}

	static int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}
}
