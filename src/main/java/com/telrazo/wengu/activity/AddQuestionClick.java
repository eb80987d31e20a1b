/*
 * Click listener that opens the AddQuestion screen from the question-detail screen it was built
 * with, sliding the new screen in from the right.
 */
package com.telrazo.wengu.activity;

import android.content.Intent;
import android.view.View;
import com.telrazo.stock.activity.R;

final class AddQuestionClick implements View.OnClickListener {
	private QuestionDetail detail;
	
	AddQuestionClick(QuestionDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(detail, AddQuestion.class);
		detail.startActivity(intent);
		// This must follow startActivity so that the slide animation applies to this transition.
		detail.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

	}
}
