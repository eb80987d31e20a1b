/*
 * Restarts the similar-question list from scratch: resets the shared page to 1 of 1, drops the
 * stored questions and adapter, clears loading and calls loadQuestions.
 */
package com.telrazo.wengu.activity;

import android.view.View;

import com.telrazo.stock.activity.MyApp;

final class SimilarQuestionResetListener implements View.OnClickListener {
	private SimilarQuestion activity;
	SimilarQuestionResetListener(SimilarQuestion activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		MyApp.userSession.similarPage = 1;
		MyApp.userSession.similarTotalPages = 1;
		MyApp.userSession.similarQuestions = null;
		activity.adapter = null;
		activity.loading = false;
		activity.loadQuestions();
	}

}
