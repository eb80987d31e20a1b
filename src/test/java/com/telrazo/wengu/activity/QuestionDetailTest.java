package com.telrazo.wengu.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.telrazo.protocol.QuestionItem;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** W8: a question opened from the hot list: answers, votes (once per user) and the asker's best answer. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest extends WenguTestSupport {
	@Test
	public void voteAndAcceptBestAnswer() throws Exception {
		login("13800000002", "abcdef");
		Wengu w = start(Wengu.class, new Intent());
		ListView hot = w.findViewById(R.id.listview);
		waitFor(() -> rows(hot) > 0);
		int i = 0;
		while (!"4".equals(MyApp.userSession.hotQuestions.get(i).id)) i++;
		hot.performItemClick(row(hot, i), i, i);
		QuestionDetail d = start(QuestionDetail.class, nextStarted(w));
		ListView answers = d.findViewById(R.id.list_answers);
		waitFor(() -> rows(answers) == 1);
		assertEquals("万科A下跌这么多，可以抄底吗？", text(d.getWindow().getDecorView(), R.id.txt_content));
		assertEquals("标签：万科A(000002)", text(d.getWindow().getDecorView(), R.id.txt_stock_info));
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_new_question).getVisibility());
		View answer = row(answers, 0);
		assertTrue(text(answer, R.id.title).startsWith("1、陈静："));
		assertEquals(View.VISIBLE, answer.findViewById(R.id.submit_question).getVisibility());

		answer.findViewById(R.id.delete).performClick();
		waitFor(() -> "1".equals(MyApp.userSession.answers.get(0).upCount));
		assertEquals("1", text(row(answers, 0), R.id.reason));
		row(answers, 0).findViewById(R.id.delete).performClick();
		assertEquals("您已经评价过该回答", alertText());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		row(answers, 0).findViewById(R.id.submit_question).performClick();
		// the worker sets the status before the screen's handler updates the owner button
		waitFor(() -> "1".equals(MyApp.userSession.currentQuestion.status) && d.findViewById(R.id.btn_new_question).getVisibility() != View.VISIBLE);
		assertEquals("1", MyApp.userSession.answers.get(0).accepted);
		assertEquals(View.VISIBLE, row(answers, 0).findViewById(R.id.badge).getVisibility());
		assertEquals(View.GONE, row(answers, 0).findViewById(R.id.submit_question).getVisibility());
		assertEquals(View.INVISIBLE, d.findViewById(R.id.btn_new_question).getVisibility());
	}

	@Test
	public void onlyTheAskerMayAcceptAndOnlyOnce() {
		login("13800000002", "abcdef");
		assertEquals(1009, MyApp.userSession.setBestAnswer(MyApp.userSession.authToken, 1, 1).endIndex);
		assertEquals(1010, MyApp.userSession.setBestAnswer(MyApp.userSession.authToken, 2, 3).endIndex);
		MyApp.userSession.loadQuestionDetail(1);
		QuestionItem q = MyApp.userSession.currentQuestion;
		assertEquals("成本价在9元左右", MyApp.userSession.questionDetail.rows[0].content);
		assertEquals("2", q.status);
	}
}
