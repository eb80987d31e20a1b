/*
 * Closes the similar-question screen and opens More, passing the extra "form" set to "Wengu".
 */
package com.telrazo.wengu.activity;

import android.content.Intent;
import android.view.View;

import com.telrazo.stock.activity.More;

final class FinishAndOpenMoreClick implements View.OnClickListener {
	private SimilarQuestion question;
	
	FinishAndOpenMoreClick(SimilarQuestion question) {
		this.question = question;
	}
	
	@Override
	public final void onClick(View v) {
		// Calling finish first does not stop the launch below, because finish only schedules the
		// close.
		question.finish();
		Intent intent = new Intent();
		intent.putExtra("form", "Wengu");
		intent.setClass(question, More.class);
		question.startActivity(intent);
	}
}
