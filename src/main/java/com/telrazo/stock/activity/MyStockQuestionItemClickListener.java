/*
 * Opens QuestionDetail for the clicked question in MyApp.userSession.questions. Before that it
 * resets the session's current question, answers and detail, and leaves myStock. The extras carry
 * "from" set to "myStock" and "qid", the question's id parsed as an int.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telrazo.protocol.QuestionItem2;
import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.QuestionDetail;

final class MyStockQuestionItemClickListener implements AdapterView.OnItemClickListener {

	private myStock stock;

	MyStockQuestionItemClickListener(myStock stock) {
		this.stock = stock;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Clicks at positions outside the questions list are ignored.
		if (position >= 0
				&& position < MyApp.userSession.questions.size()) {
			UmengEvents.trackOptionalSelAnswer(stock, UmengEvents.myStock);
			// The per-question state is cleared and answer paging is set to page 1 of 1 before the
			// new question is opened.
			MyApp.userSession.currentQuestion = null;
			MyApp.userSession.answers = null;
			MyApp.userSession.answerPage = 1;
			MyApp.userSession.answerTotalPages = 1;
			MyApp.userSession.questionDetail = null;
			// stopRefresh runs before finish, so the refresh work is halted before the screen
			// closes.
			stock.stopRefresh();
			stock.finish();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("from", "myStock");
			// A questionId that is not numeric makes Integer.parseInt throw NumberFormatException
			// out of this handler.
			bundle.putInt(
					"qid",
					Integer.parseInt(((QuestionItem2) MyApp.userSession.questions
							.get(position)).questionId));
			intent.putExtras(bundle);
			intent.setClass(stock, QuestionDetail.class);
			stock.startActivity(intent);
			stock.overridePendingTransition(R.anim.umeng_fb_slide_in_from_right,
					R.anim.umeng_fb_slide_out_from_right);
		}
	}
}
