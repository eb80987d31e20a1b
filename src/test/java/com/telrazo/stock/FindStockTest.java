package com.telrazo.stock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;

import com.telrazo.stock.activity.FindStock;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import com.telrazo.stock.activity.StockQuote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Q6 find stock: typing on the on-screen keyboard, one match opens the stock, several are listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuoteTests.App.class)
public class FindStockTest {
	static void press(View root, String key) {
		if (root instanceof Button && ((Button) root).getText().toString().equals(key) && root.isShown()) {
			root.performClick();
			return;
		}
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) press(((ViewGroup) root).getChildAt(i), key);
	}

	static FindStock type(String keys) throws Exception {
		QuoteTests.fresh();
		FindStock find = QuoteTests.start(FindStock.class, new Intent().putExtra("state", 15));
		View kb = find.findViewById(R.id.Keyboard);
		for (char c : keys.toCharArray()) {
			if (Character.isLetter(c)) press(kb, "ABC");
			press(kb, String.valueOf(c));
			press(kb, "123");
		}
		press(kb, "确定");
		return find;
	}

	@Test
	public void oneMatchOpensTheStock() throws Exception {
		FindStock find = type("600519");
		QuoteTests.await(() -> find.isFinishing());
		Intent next = QuoteTests.next(find);
		assertEquals(StockQuote.class.getName(), next.getComponent().getClassName());
		assertEquals("600519", MyApp.config.currentPage.name);
		assertEquals("贵州茅台", MyApp.config.currentPage.text);
	}

	@Test
	public void initialsFindSeveralAndAreListed() throws Exception {
		FindStock find = type("ZGSH");
		QuoteTests.await(() -> MyApp.config.readPages != null && !MyApp.config.connecting);
		QuoteTests.await(() -> QuoteTests.text(find).contains("中国神华"));
		assertEquals(2, MyApp.config.readPages.length);
		assertTrue(QuoteTests.text(find).contains("中国石化"));
	}

	@Test
	public void spokenNameSearchesByItsInitials() throws Exception {
		QuoteTests.fresh();
		FindStock find = QuoteTests.start(FindStock.class, new Intent().putExtra("state", 15));
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "speech";
		recognizer.activityInfo.name = "Recognizer";
		shadowOf(find.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		find.findViewById(R.id.SearchBySpeechBtn).performClick();
		Intent asked = shadowOf(find).getNextStartedActivityForResult().intent;
		shadowOf(find).receiveResult(asked, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("中国石化"))));
		PopupWindow heard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		shadowOf((ListView) heard.getContentView().findViewById(R.id.listView1)).performItemClick(0);
		assertEquals("zgsh", FindStock.getCodeInput(find).getText().toString());
		QuoteTests.await(() -> MyApp.config.readPages != null && !MyApp.config.connecting);
		QuoteTests.await(() -> QuoteTests.text(find).contains("中国石化"));
	}

	@Test
	public void searchResultLeavesTheMainThreadUninterrupted() throws Exception {
		FindStock find = type("999");
		Thread.interrupted();
		QuoteTests.await(() -> "未找到股票".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(Thread.currentThread().isInterrupted());
	}

	@Test
	public void emptyOrUnknownCodeIsRefused() throws Exception {
		FindStock empty = type("");
		QuoteTests.await(() -> "\u60a8\u8f93\u5165\u7684\u4ee3\u7801\u9519\u8bef".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(empty.isFinishing());
		FindStock find = type("999");
		QuoteTests.await(() -> "未找到股票".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(find.isFinishing());
	}
}
