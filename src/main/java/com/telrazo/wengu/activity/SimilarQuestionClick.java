package com.telrazo.wengu.activity;

import android.content.Intent;
import android.view.View;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;

/**
 * Opens the questions similar to the current one, from page 1. Back from there reopens the detail.
 */
final class SimilarQuestionClick implements View.OnClickListener {
	private QuestionDetail detail;

	SimilarQuestionClick(QuestionDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(View v) {
		MyApp.userSession.similarPage = 1;
		MyApp.userSession.similarTotalPages = 1;
		MyApp.userSession.similarQuestions = null;
		detail.finish();
		Intent intent = new Intent();
		intent.setClass(detail, SimilarQuestion.class);
		detail.startActivity(intent);
		detail.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}
}
