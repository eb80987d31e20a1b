/*
 * Hides and disables the clicked view, then reloads the question detail. When a current question
 * exists, its id is parsed into questionId and its fields are filled before the load.
 */
package com.telrazo.wengu.activity;

import android.view.View;

import com.telrazo.stock.activity.MyApp;

final class HideButtonClick implements View.OnClickListener {
	private QuestionDetail detail;
	
	HideButtonClick(QuestionDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public final void onClick(View v) {
		v.setVisibility(View.GONE);
		v.setFocusable(false);
		v.setEnabled(false);
		if (MyApp.userSession.currentQuestion != null) {
			// parseInt throws NumberFormatException if the id is not a decimal integer.
			detail.questionId = Integer
					.parseInt(MyApp.userSession.currentQuestion.id);
			detail.fillQuestionInfo();
		}
		detail.loadDetail();
	}
}
