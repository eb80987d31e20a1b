package com.telrazo.stock;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListAdapter;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.Quote;
import com.telrazo.stock.activity.R;
import com.telrazo.stock.activity.Rank;
import com.telrazo.stock.activity.RankGroups;
import com.telrazo.stock.activity.StockGroups;
import com.telrazo.stock.activity.StockIndex;
import com.telrazo.ui.component.SlidableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Q8 hot indexes, Q9 market list, Q10 ranking, Q11 sectors, Q12 sector stocks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteTests.App.class)
public class MarketScreensTest {
	static int rows(android.app.Activity a, int listId) {
		ListAdapter ad = ((SlidableListView) a.findViewById(listId)).getListView().getAdapter();
		return ad == null ? 0 : ad.getCount();
	}

	@Test
	public void hotIndexesShowEighteenIndexQuotes() throws Exception {
		QuoteTests.fresh();
		StockIndex s = QuoteTests.start(StockIndex.class, null);
		QuoteTests.await(() -> MyApp.config.sidePages[17].ids != null && rows(s, R.id.slidableListView) == 18);
		QuoteTests.awaitText(s, "2911.74"); // the worker fills ids before the screen's message rebuilds the rows
		assertTrue(QuoteTests.text(s).contains("上证指数"));
	}

	@Test
	public void marketListPagesOneMarketClass() throws Exception {
		QuoteTests.fresh();
		Quote q = QuoteTests.start(Quote.class, null);
		QuoteTests.await(() -> MyApp.config.allPages != null && rows(q, R.id.stock_list) > 0);
		QuoteTests.drag(q.findViewById(R.id.cell_5a4));
		for (int i = 0; i < MyApp.config.allPages.length; i++) assertEquals((byte) org.robolectric.util.ReflectionHelpers.getStaticField(Quote.class, "statusCode"), MyApp.config.allPages[i].stockType);
	}

	@Test
	public void marketListShowsRowsAgainAfterAnEmptyLoad() throws Exception {
		QuoteTests.fresh();
		Quote q = QuoteTests.start(Quote.class, null);
		QuoteTests.await(() -> MyApp.config.allPages != null && rows(q, R.id.stock_list) > 0);
		com.telrazo.stock.quote.TechCache[] loaded = MyApp.config.allPages;
		MyApp.config.allPages = new com.telrazo.stock.quote.TechCache[0]; // a load with no rows
		q.buildRows();
		q.showList();
		assertEquals(0, rows(q, R.id.stock_list));
		MyApp.config.allPages = loaded; // the next load has rows again
		q.buildRows();
		q.showList();
		assertEquals(loaded.length, rows(q, R.id.stock_list));
	}

	@Test
	public void rankingSortsByChange() throws Exception {
		QuoteTests.fresh();
		org.robolectric.util.ReflectionHelpers.setStaticField(Rank.class, "rankType", (byte) 0);
		Rank r = QuoteTests.start(Rank.class, null);
		QuoteTests.await(() -> MyApp.config.allPages != null && rows(r, R.id.slidable_list) > 0);
		QuoteTests.drag(r.findViewById(R.id.stock_name));
		int[] v = new int[MyApp.config.allPages.length];
		for (int i = 0; i < v.length; i++) v[i] = MyApp.config.allPages[i].codes[2];
		for (int i = 1; i < v.length; i++) assertTrue(v[i - 1] >= v[i]);
		assertEquals((byte) org.robolectric.util.ReflectionHelpers.getStaticField(Rank.class, "defaultRankType"), MyApp.config.allPages[0].stockType);
		assertEquals(MyApp.config.allPages[0].ids[3], v[0]);
		r.findViewById(R.id.rank_title).performClick(); // the title's sort picker: by volume, shown as a volume
		QuoteTests.pick("成交量");
		QuoteTests.await(() -> MyApp.config.allPages != null && !MyApp.config.connecting);
		for (com.telrazo.stock.quote.TechCache t : MyApp.config.allPages) assertEquals(t.ids[4], t.codes[2]);
		r.findViewById(R.id.title_goto_quote).performClick(); // the market list's entry
		assertEquals(Quote.class.getName(), QuoteTests.next(r).getComponent().getClassName());
	}

	@Test
	public void sectorsResultLeavesTheMainThreadUninterrupted() throws Exception {
		QuoteTests.fresh();
		Thread.interrupted();
		StockGroups g = QuoteTests.start(StockGroups.class, null);
		QuoteTests.await(() -> MyApp.config.blocks != null && rows(g, R.id.stock_list) > 0);
		assertFalse(Thread.currentThread().isInterrupted());
	}

	@Test
	public void sectorsWithLeadersAndSectorStocks() throws Exception {
		QuoteTests.fresh();
		StockGroups g = QuoteTests.start(StockGroups.class, null);
		QuoteTests.await(() -> MyApp.config.blocks != null && rows(g, R.id.stock_list) > 0);
		QuoteTests.await(() -> MyApp.config.headPages[0].ids != null);
		QuoteTests.drag(g.findViewById(R.id.stockcount));
		QuoteTests.awaitText(g, "%");
		com.telrazo.stock.quote.BlockInfo first = MyApp.config.blocks[0];
		MyApp.sessionValid = false;
		MyApp.config.allPages = null;
		RankGroups rg = QuoteTests.start(RankGroups.class, new Intent().putExtra("sortRange", first.blockType).putExtra("info", first.name));
		QuoteTests.await(() -> MyApp.config.allPages != null && rows(rg, R.id.list) > 0);
		QuoteTests.drag(rg.findViewById(R.id.header8));
		assertEquals(Math.min(10, first.codes[12]), MyApp.config.allPages.length);
		assertTrue(QuoteTests.text(rg).contains(first.name));
	}
}
