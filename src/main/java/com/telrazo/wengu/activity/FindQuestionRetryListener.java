/*
 * Retry click: sets loadingFlag true and reruns searchIfLoggedIn without resetting page, results
 * or adapter.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class FindQuestionRetryListener implements View.OnClickListener {
	private FindQuestion activity;
	FindQuestionRetryListener(FindQuestion activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.loadingFlag = true;
		activity.searchIfLoggedIn();
	}

}
