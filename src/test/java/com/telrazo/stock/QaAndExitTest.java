package com.telrazo.stock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import com.telrazo.stock.activity.StockMain;
import com.telrazo.stock.activity.myStock;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.quote.TechCache;
import com.telrazo.wengu.activity.AskQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Q18 adviser answers and asking on a quote screen, Q19 exit dialog, progress cancel, network check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteTests.App.class)
public class QaAndExitTest {
	@Test
	public void answersAboutTheCurrentStockAndAskingAboutIt() throws Exception {
		QuoteTests.fresh();
		TechCache pf = new TechCache();
		pf.stockType = 17; pf.name = "600000"; pf.text = "浦发银行";
		MyApp.config.addPage(pf);
		MyApp.config.setCurrentPage((byte) 17, "600000", "浦发银行");
		if (MyApp.userSession.questions != null) MyApp.userSession.questions.clear();
		myStock s = QuoteTests.start(myStock.class, null);
		QuoteTests.awaitText(s, "短期缺乏催化剂");
		s.findViewById(R.id.ask_btn).performClick();
		Intent ask = QuoteTests.next(s);
		assertEquals(AskQuestion.class.getName(), ask.getComponent().getClassName());
		assertEquals("600000", ask.getStringExtra("stockcode"));
	}

	@Test
	public void answersLoadedKeepTheirStatusWhileAnotherLoadIsUnderWay() throws Exception {
		// The watch list loads 贵州茅台's answers (it has none) again when its quotes come in; the first load's
		// handler then reads the status, which the second load must not have cleared before its own reply.
		QuoteTests.fresh();
		MyApp.userSession.loadQuestions(1, "stockcode", "600519");
		assertEquals(1, MyApp.userSession.ackStatus);
		Thread second = new Thread(() -> MyApp.userSession.loadQuestions(1, "stockcode", "600519"));
		synchronized (stub.QaServer.class) { // the stub holds the second load's reply until the status is read
			second.start();
			Thread.sleep(500);
			assertEquals(1, MyApp.userSession.ackStatus);
		}
		second.join();
		assertEquals(1, MyApp.userSession.ackStatus);
	}

	@Test
	public void backAsksBeforeExitAndCancelledProgressDropsTheLink() throws Exception {
		QuoteTests.fresh();
		StockMain hub = QuoteTests.start(StockMain.class, null);
		hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出吗?", shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(hub.isFinishing());
		BaseActivity.ensureDataLoaded();
		assertTrue(MyApp.config.connected);
		hub.showProgress();
		hub.progressDialog.cancel();
		QuoteTests.await(() -> !MyApp.config.connected);
	}

	@Test
	public void noNetworkWarnsAndRefusesRequests() throws Exception {
		StockMain hub = QuoteTests.start(StockMain.class, null);
		shadowOf((ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(BaseActivity.checkNetwork(hub, true));
		assertEquals("网络不给力，请检查连接设置！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
