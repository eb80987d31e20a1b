package com.telrazo.wengu.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.telrazo.protocol.QuestionItem;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W10: search questions by keyword from the Wengu search button and open a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchQuestionsTest extends WenguTestSupport {
	@Test
	public void keywordSearchOpensDetail() throws Exception {
		Wengu w = start(Wengu.class, new Intent());
		click(w, R.id.button_search);
		FindQuestion f = start(FindQuestion.class, nextStarted(w));
		((EditText) f.findViewById(R.id.search_edit)).setText("银行");
		click(f, R.id.findquestion_search);
		ListView list = f.findViewById(R.id.findquestion);
		waitFor(() -> rows(list) > 0);
		assertTrue(MyApp.userSession.searchResults.size() >= 2);
		for (QuestionItem q : MyApp.userSession.searchResults) assertTrue(q.content.contains("银行"));
		View footer = list.getAdapter().getView(rows(list), null, list);   // one page: no load-more line
		assertEquals(View.GONE, footer.findViewById(R.id.layoutloadmore).getVisibility());
		assertEquals(View.GONE, footer.findViewById(R.id.loadmore_button).getVisibility());

		QuestionItem first = MyApp.userSession.searchResults.get(0);
		list.performItemClick(row(list, 0), 0, 0);
		assertTrue(f.isFinishing());
		assertEquals(QuestionDetail.class.getName(), nextStarted(f).getComponent().getClassName());
		assertSame(first, MyApp.userSession.currentQuestion);
	}

	@Test
	public void emptyKeywordShowsTheKeywordError() {
		FindQuestion f = start(FindQuestion.class, new Intent());
		click(f, R.id.findquestion_search);
		assertEquals("您输入的问题关键字错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
