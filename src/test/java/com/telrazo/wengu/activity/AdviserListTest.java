package com.telrazo.wengu.activity;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.telrazo.stock.activity.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W3: the adviser list; a tap shows the description, "invite" opens the ask screen for that adviser. */
@RunWith(RobolectricTestRunner.class)
public class AdviserListTest extends WenguTestSupport {
	@Test
	public void advisersShowDescriptionAndInvite() throws Exception {
		Wengu w = start(Wengu.class, new Intent());
		click(w, R.id.tab_question);
		ListView list = w.findViewById(R.id.listview);
		waitFor(() -> rows(list) == 2);
		assertEquals(View.GONE, w.findViewById(R.id.rl_questionlist).getVisibility());
		View first = row(list, 0);
		assertEquals("王立新", text(first, R.id.expert_name));
		assertEquals("2个回答", text(first, R.id.count));

		list.performItemClick(first, 0, 0);
		Dialog about = dialog();
		assertTrue(((TextView) about.findViewById(R.id.messageDisplay)).getText().toString().startsWith("王立新，从业12年"));
		click(about, R.id.closeMessageDisplay);
		assertFalse(about.isShowing());

		first.findViewById(R.id.invite).performClick();
		Intent ask = nextStarted(w);
		assertEquals(AskQuestion.class.getName(), ask.getComponent().getClassName());
		assertEquals("101", ask.getStringExtra("invited_uids"));
	}
}
