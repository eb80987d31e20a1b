package com.telrazo.stock.msg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;
import com.telrazo.stock.activity.InfoMain;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import com.telrazo.stock.data.Choice;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.telrazo.stock.QuoteTests;
import org.robolectric.RuntimeEnvironment;

/** N14: the push service notifies the newest title of each subscribed column; the notice opens InfoMain on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteTests.App.class) // MyApp.onTerminate ends the JVM at teardown
public class MessageServiceTest {
	@Test
	public void pollsNotifiesOnceAndOpensTheColumn() throws Exception {
		stub.Stubs.startAll();
		stub.NewsData.load();
		MyApp.config.reset();
		MyApp.config.items = null;
		MyApp.config.lines = new Choice[0];
		MyApp.config.selectedLine = -1;
		MyApp.messagePush = true;
		MyApp.pushStartTime = 0;
		MyApp.pushEndTime = 2359;
		MessageService service = Robolectric.buildService(MessageService.class).create().get();
		assertTrue(service.checkNews());
		assertFalse(service.checkNews());          // nothing newer
		assertEquals(0, MyApp.config.lines.length);
		assertEquals(-1, MyApp.config.selectedLine);

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(4, shadowOf(nm).size());     // one notice for each of the four free columns
		Notification n = shadowOf(nm).getNotification(1001);
		assertEquals("浦发银行发布季度经营数据", shadowOf(n).getContentText());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(InfoMain.class.getName(), open.getComponent().getClassName());
		assertEquals(1001, open.getIntExtra("info_columnid", 0));
		assertEquals(34, open.getIntExtra("returnstate", 0));

		// new articles in two later columns, and a paid column subscribed: each is noticed on its own tab
		Path dir = Files.createTempDirectory("news");
		Files.createDirectory(dir.resolve("news"));
		for (File f : new File("stubs/data/news").listFiles()) if (f.isFile()) Files.copy(f.toPath(), dir.resolve("news/" + f.getName()));
		Files.write(dir.resolve("news/articles.txt"), Arrays.asList("301|1002|12170900||行业网|http://news.example/a/301|新的行业动态|正文",
				"302|1004|12170900||要闻|http://news.example/a/302|新的国际财经|正文"), StandardOpenOption.APPEND);
		System.setProperty("stub.data", dir.toString());
		stub.NewsData.load();
		System.clearProperty("stub.data");
		assertTrue(MyApp.config.requestPage((byte) 3, "demo", "123456", 2, -1, -1, -1));
		MyApp.config.items = null;
		assertTrue(service.checkNews());
		assertEquals("新的行业动态", shadowOf(shadowOf(nm).getNotification(1002)).getContentText());
		assertEquals("新的国际财经", shadowOf(shadowOf(nm).getNotification(1004)).getContentText());
		assertEquals(35, shadowOf(shadowOf(nm).getNotification(1004).contentIntent).getSavedIntent().getIntExtra("returnstate", 0));
		assertEquals(31, shadowOf(shadowOf(nm).getNotification(15570).contentIntent).getSavedIntent().getIntExtra("returnstate", 0));
		stub.NewsData.load();

		InfoMain main = Robolectric.buildActivity(InfoMain.class, open).setup().get();
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandablelist);
		for (int i = 0; i < 400 && (list.getExpandableListAdapter() == null || list.getExpandableListAdapter().getChildrenCount(0) == 0); i++) {
			Thread.interrupted();
			Thread.sleep(25);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		assertEquals(5, list.getExpandableListAdapter().getChildrenCount(0));
	}
}
