/*
 * Retry click: sets loading true and calls loadQuestions, leaving the current page, questions and
 * adapter as they are.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class SimilarQuestionRetryListener implements View.OnClickListener {
	private SimilarQuestion activity;
	SimilarQuestionRetryListener(SimilarQuestion activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.loading = true;
		activity.loadQuestions();
	}
}
