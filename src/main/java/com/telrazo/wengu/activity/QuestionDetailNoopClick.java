/*
 * Click listener that does nothing; the stored detail screen is never read, so clicks on attached
 * views have no effect.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class QuestionDetailNoopClick implements View.OnClickListener {
	private QuestionDetail detail;
	
	QuestionDetailNoopClick(QuestionDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public final void onClick(View v) {
	}
}
