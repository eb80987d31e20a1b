package com.telrazo.wengu.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W1: hot questions, with the guide overlay of the first visit, load-more and a refresh. */
@RunWith(RobolectricTestRunner.class)
public class HotQuestionsTest extends WenguTestSupport {
	@Test
	public void firstVisitShowsGuideThenHotQuestionsMostAnsweredFirst() throws Exception {
		MyApp.lookedUserGuide = false;
		MyApp.lookedWengu = false;
		Wengu w = start(Wengu.class, new Intent());
		View guide = w.findViewById(R.id.layout_wenguusergird);
		assertEquals(View.VISIBLE, guide.getVisibility());
		ListView list = w.findViewById(R.id.listview);
		assertEquals(0, rows(list));

		guide.performClick();
		waitFor(() -> rows(list) == 10);
		assertEquals(View.GONE, guide.getVisibility());
		View more = row(list, list.getAdapter().getCount() - 1).findViewById(R.id.layoutLoadMore);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitFor(() -> rows(list) > 10);
		assertEquals(2, MyApp.userSession.hotPage);
		assertEquals(View.GONE, more.getVisibility());
		// question 1 has the most answers (2) and comes first; its status line shows the count
		assertEquals("浦发银行近期走势如何，还能持有吗？", text(row(list, 0), R.id.body));
		assertTrue(text(row(list, 0), R.id.subtitle).contains("2"));

		click(w, R.id.ib_refresh);
		waitFor(() -> MyApp.userSession.hotPage == 1 && rows(list) <= 10);
		assertEquals(1, MyApp.userSession.hotPage);
		assertEquals(10, rows(list));
	}
}
