package com.telrazo.wengu.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** W9: the asker supplements an open question from its detail screen (opened by qid, as quote lists do). */
@RunWith(RobolectricTestRunner.class)
public class SupplementTest extends WenguTestSupport {
	@Test
	public void askerAddsSupplement() throws Exception {
		login("13800000001", "123456");
		QuestionDetail d = start(QuestionDetail.class, new Intent().putExtra("qid", 3).putExtra("from", "Quote"));
		waitFor(() -> MyApp.userSession.currentQuestion != null && MyApp.userSession.answers != null);
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_new_question).getVisibility());
		click(d, R.id.btn_new_question);
		AddQuestion add = start(AddQuestion.class, nextStarted(d));
		click(add, R.id.btn_post_question);
		assertEquals("请输入补充问题！", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.edit_text)).setText("市盈率多少算合理？");
		click(add, R.id.btn_post_question);
		waitFor(add::isFinishing);
		assertEquals("补充问题成功！", ShadowToast.getTextOfLatestToast());

		MyApp.userSession.loadQuestionDetail(3);
		com.telrazo.protocol.QuestionItem[] rows = MyApp.userSession.questionDetail.rows;
		assertEquals("市盈率多少算合理？", rows[rows.length - 1].content);
	}
}
