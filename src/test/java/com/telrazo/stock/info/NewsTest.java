package com.telrazo.stock.info;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import com.telrazo.stock.activity.*;
import com.telrazo.stock.data.Article;
import com.telrazo.stock.data.ArticleParser;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.telrazo.stock.QuoteTests;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** N1 news columns, N2 column titles, N3 article, N4 news search, N5 search-result article. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteTests.App.class) // MyApp.onTerminate ends the JVM at teardown
public class NewsTest extends InfoTestSupport {
	static InfoMain openColumns(int state) throws Exception {
		InfoMain main = start(InfoMain.class, new Intent().putExtra("returnstate", state));
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandablelist);
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
		return main;
	}

	@Test
	public void columnGroupsShowNewestTitlesAndPaidColumnsNeedASubscription() throws Exception {
		InfoMain main = openColumns(34);
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandablelist);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		list.expandGroup(0);
		waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 5);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		assertEquals("浦发银行发布季度经营数据", text(a.getChildView(0, 0, false, null, list), R.id.txt_title));
		assertEquals("招商银行零售业务稳健增长", MyApp.config.lines[5].getName());

		click(main, R.id.info_btn_0);
		assertEquals("您还没有订购该栏目，请订购！", alertText());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		assertTrue(MyApp.config.requestPage((byte) 3, "demo", "123456", 2, -1, -1, -1));
		MyApp.config.items = null;
		click(main, R.id.info_btn_3);
		waitFor(() -> MyApp.config.lowItems != null && !MyApp.config.connecting);
		click(main, R.id.info_sub_btn_3);
		waitFor(() -> MyApp.config.items != null && MyApp.config.indexOfItemId(15570) >= 0);
		click(main, R.id.info_btn_0);
		waitFor(() -> MyApp.config.lines != null && MyApp.config.lines.length == 20);
		assertTrue(MyApp.config.lineFlag);
		click(main, R.id.btn_loadmore);
		waitFor(() -> MyApp.config.lines.length == 22);
		assertFalse(MyApp.config.lineFlag);
		assertEquals("宏观观察第1期", MyApp.config.lines[21].getName());
		click(main, R.id.info_reset_button);
		waitFor(() -> MyApp.config.lines != null && MyApp.config.lines.length == 20);
	}

	@Test
	public void columnTitlesPageWithLoadMore() throws Exception {
		InfoMain main = openColumns(35);
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandablelist);
		assertEquals("宏观要闻", text(list.getExpandableListAdapter().getGroupView(0, false, null, list), R.id.txt_group_name));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		Intent next = nextStarted(main);
		assertEquals(InfoTitles.class.getName(), next.getComponent().getClassName());
		InfoTitles titles = start(InfoTitles.class, next);
		assertEquals("宏观要闻", text(titles, R.id.title));
		ListView rows = (ListView) titles.findViewById(R.id.list);
		waitFor(() -> rows(rows) == 20);
		assertEquals("央行开展公开市场操作", rowText(rows, 0, R.id.item_title));
		click(titles, R.id.layoutloadmore);
		waitFor(() -> rows(rows) == 22);
		click(titles, R.id.findnews);
		assertEquals(FindNews.class.getName(), nextStarted(titles).getComponent().getClassName());
	}

	@Test
	public void articleWithPrevNextWrapFontAndSourceLink() throws Exception {
		InfoMain main = openColumns(36);
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandablelist);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		InfoTitles titles = start(InfoTitles.class, nextStarted(main));
		ListView rows = (ListView) titles.findViewById(R.id.list);
		waitFor(() -> rows(rows) == 7);
		clickRow(rows, 0);
		Intent next = nextStarted(titles);
		assertEquals(22, next.getIntExtra("returnstate", 0));
		InfoContent content = start(InfoContent.class, next);
		waitFor(() -> text(content, R.id.info_txt_content).startsWith("银行板块午后走强"));
		assertEquals("银行板块午后走强", text(content, R.id.info_txt_name));
		assertEquals("来源:示例财经", text(content, R.id.info_txt_gen));
		click(content, R.id.info_link_button);
		Intent view = nextStarted(content);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://news.example/a/118", view.getDataString());

		float size = ((TextView) content.findViewById(R.id.info_txt_content)).getTextSize();
		click(content, R.id.info_btn_bigfont);
		assertTrue(((TextView) content.findViewById(R.id.info_txt_content)).getTextSize() > size);
		click(content, R.id.info_prev_article_icon);
		assertEquals(6, MyApp.config.selectedLineIndex);
		waitFor(() -> text(content, R.id.info_txt_content).startsWith("中国平安公告回购"));
		click(content, R.id.info_next_article_icon);
		waitFor(() -> text(content, R.id.info_txt_content).startsWith("银行板块"));
		assertEquals(0, MyApp.config.selectedLineIndex);
	}

	@Test
	public void newsSearchAndSearchResultArticle() throws Exception {
		FindNews find = start(FindNews.class, new Intent());
		((EditText) find.findViewById(R.id.NewsSearchText)).setText("不存在的词");
		click(find, R.id.SearchNewsBtn);
		waitFor(() -> "未找到新闻".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) find.findViewById(R.id.NewsSearchText)).setText("银行");
		click(find, R.id.SearchNewsBtn);
		ListView list = (ListView) find.findViewById(R.id.NewsList);
		waitFor(() -> rows(list) == 5);
		assertEquals("银行板块午后走强", rowText(list, 0, R.id.news_title));
		assertTrue(rowText(list, 0, R.id.news_date).endsWith("12-16 12:00"));
		assertTrue(rowText(list, 0, R.id.news_teasor).startsWith("银行板块午后走强"));

		clickRow(list, 1);
		Intent next = nextStarted(find);
		assertEquals(NewsDetails.class.getName(), next.getComponent().getClassName());
		NewsDetails details = start(NewsDetails.class, next);
		waitFor(() -> text(details, R.id.news_detail_body).startsWith("浦发银行今日发布"));
		assertEquals("浦发银行发布季度经营数据", text(details, R.id.news_detail_title));
		float size = ((TextView) details.findViewById(R.id.news_detail_body)).getTextSize();
		click(details, R.id.news_zoomin);
		assertTrue(((TextView) details.findViewById(R.id.news_detail_body)).getTextSize() > size);
	}

	@Test
	public void articleWithoutPublishTimeTakesNoneFromTheOneBefore() throws Exception {
		File xml = File.createTempFile("article", ".xml");
		Files.write(xml.toPath(), ("<result><res><id>1</id><title>A</title><publisht>2012-12-16 12:00</publisht>"
				+ "<content>a</content></res><res><id>2</id><title>B</title><content>b</content></res></result>").getBytes("UTF-8"));
		Article second = (Article) new ArticleParser(xml.toURI().toString()).parse().get(1);
		assertEquals("B", second.getTitle());
		assertNull(second.getPublishTime());
	}

	/** Per-stock news (request 17 mode 3): the stock's market, the tab's category and the user's subscription decide. */
	@Test
	public void stockNewsFollowMarketCategoryAndSubscription() throws Exception {
		MyApp.config.setCurrentPage((byte) 16, "000001", "上证指数");   // not 平安银行 (33:000001)
		ShadowToast.reset();
		start(StockInfo.class, new Intent().putExtra("state", 32));
		waitFor(() -> "未取到数据！".equals(ShadowToast.getTextOfLatestToast()));

		MyApp.config.setCurrentPage((byte) 17, "600519", "贵州茅台");
		StockInfo maotai = start(StockInfo.class, new Intent().putExtra("state", 31));
		ListView rows = (ListView) maotai.findViewById(R.id.stock_ListView);
		waitFor(() -> rows(rows) == 1);
		assertEquals("贵州茅台召开股东大会", MyApp.config.lines[0].getName());
		ShadowToast.reset();
		click(maotai, R.id.tab_3_btn);                                  // 个股研报: paid, not listed unpaid
		waitFor(() -> "未取到数据！".equals(ShadowToast.getTextOfLatestToast()));

		assertTrue(MyApp.config.requestPage((byte) 3, "demo", "123456", 3, -1, -1, -1));
		StockInfo paid = start(StockInfo.class, new Intent().putExtra("state", 33));
		ListView paidRows = (ListView) paid.findViewById(R.id.stock_ListView);
		waitFor(() -> rows(paidRows) == 1);
		assertEquals("研报：白酒龙头维持增持评级", MyApp.config.lines[0].getName());
		stub.NewsData.load();                                           // the subscription is gone
		clickRow(paidRows, 0);
		InfoContent content = start(InfoContent.class, nextStarted(paid));
		assertEquals("该资讯不存在", waitAlert("该资讯不存在"));
		assertFalse(text(content, R.id.info_txt_content).contains("研究报告"));
	}
}
