package com.telrazo.wengu.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import com.telrazo.stock.activity.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W13: the bottom bars of Wengu, QuestionDetail and SimilarQuestion open the quote part's screens. */
@RunWith(RobolectricTestRunner.class)
public class BottomBarTest extends WenguTestSupport {
	private static String opens(Activity a, int id) {
		click(a, id);
		Intent i = nextStarted(a);
		return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + (i.hasExtra("form") ? "/" + i.getStringExtra("form") : "");
	}

	@Test
	public void bottomBarsOpenQuoteScreens() {
		Wengu w = start(Wengu.class, new Intent());
		assertEquals("myStock", opens(w, R.id.button_account));
		assertEquals("Rank", opens(w, R.id.button_rank));
		assertEquals("InfoMain", opens(w, R.id.button_info));
		assertEquals("More/Wengu", opens(w, R.id.button_mystock));
		assertNull(nextStarted(w));
		click(w, R.id.button_wengu);
		assertNull(nextStarted(w));

		QuestionDetail d = start(QuestionDetail.class, new Intent().putExtra("qid", 2));
		assertEquals("myStock", opens(d, R.id.btn1));
		assertEquals("Rank", opens(d, R.id.btn3));
		assertEquals("InfoMain", opens(d, R.id.btn4));
		assertTrue(opens(d, R.id.btn5).startsWith("More"));

		SimilarQuestion s = start(SimilarQuestion.class, new Intent());
		assertEquals("StockMain", opens(s, R.id.btn1));
		assertEquals("Wengu", opens(s, R.id.btn2));
		assertEquals("FindStock", opens(s, R.id.image_find));
	}
}
