package com.telrazo.wengu.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;
import com.telrazo.protocol.QuestionItem;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W11: "相关问题" on the detail screen lists questions of the same type or stock; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class SimilarQuestionsTest extends WenguTestSupport {
	@Test
	public void similarQuestionsFromDetail() throws Exception {
		QuestionDetail d = start(QuestionDetail.class, new Intent().putExtra("qid", 1));
		waitFor(() -> MyApp.userSession.currentQuestion != null && MyApp.userSession.answers != null);
		click(d, R.id.btn_similar);
		assertTrue(d.isFinishing());
		SimilarQuestion s = start(SimilarQuestion.class, nextStarted(d));
		ListView list = s.findViewById(R.id.list_questions);
		waitFor(() -> rows(list) > 0);
		for (QuestionItem q : MyApp.userSession.similarQuestions) {
			assertNotEquals("1", q.id);
			assertEquals("2", q.tags);
		}
		String id = MyApp.userSession.similarQuestions.get(0).id;
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals(id, MyApp.userSession.currentQuestion.id);
		assertEquals(QuestionDetail.class.getName(), nextStarted(s).getComponent().getClassName());
	}

}
