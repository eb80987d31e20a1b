package com.telrazo.wengu.activity;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import com.telrazo.protocol.QuestionItem;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W2: the own-questions tab asks for a login, then lists only the user's questions, newest first. */
@RunWith(RobolectricTestRunner.class)
public class OwnQuestionsTest extends WenguTestSupport {
	@Test
	public void ownTabLogsInAndListsOwnQuestions() throws Exception {
		Wengu w = start(Wengu.class, new Intent());
		click(w, R.id.tab_hotquestion);
		Dialog login = dialog();
		assertTrue(login.isShowing());
		type(login, R.id.username, "13800000001");
		type(login, R.id.password, "123456");
		click(login, R.id.button_sure_login);
		ListView list = w.findViewById(R.id.listview);
		waitFor(() -> MyApp.userSession.myQuestions != null && rows(list) > 0);
		assertFalse(login.isShowing());
		assertTrue(MyApp.userSession.myQuestions.size() >= 3);
		long last = Long.MAX_VALUE;
		for (QuestionItem q : MyApp.userSession.myQuestions) {
			assertEquals("1", q.uid);
			assertTrue(Long.parseLong(q.time) <= last);
			last = Long.parseLong(q.time);
		}
		assertEquals(MyApp.userSession.myQuestions.get(0).content, text(row(list, 0), R.id.body));
	}
}
