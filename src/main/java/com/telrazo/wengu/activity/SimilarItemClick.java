/*
 * Opens the detail screen for a tapped similar question. It clears the session's current question,
 * detail and answer paging, then makes the tapped item current. Only if a current question results
 * does it close this screen and start QuestionDetail with a slide-in animation.
 */
package com.telrazo.wengu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telrazo.protocol.QuestionItem;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;

final class SimilarItemClick implements AdapterView.OnItemClickListener {	
	private SimilarQuestion question;
	
	SimilarItemClick(SimilarQuestion question) {
		this.question = question;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Taps at positions outside the similar list are ignored.
		if ((position >= 0)
				&& (position < MyApp.userSession.similarQuestions.size())) {
			MyApp.userSession.currentQuestion = null;
			MyApp.userSession.questionDetail = null;

			MyApp.userSession.answerPage = 1;
			MyApp.userSession.answerTotalPages = 1;
			MyApp.userSession.answers = null;
			QuestionItem question2 = MyApp.userSession.similarQuestions
					.get(position);
			MyApp.userSession.setCurrentQuestion(question2);
			// This is checked again after setCurrentQuestion; if the current question is still
			// null, this screen stays open.
			if (MyApp.userSession.currentQuestion != null) {
				question.finish();
				Intent intent = new Intent();
				intent.setClass(question, QuestionDetail.class);
				question.startActivity(intent);
				question.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}
		}
	}
}
