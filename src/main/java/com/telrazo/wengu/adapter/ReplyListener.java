package com.telrazo.wengu.adapter;

import android.view.View;

import com.telrazo.protocol.QuestionItem2;
import com.telrazo.wengu.activity.QuestionDetail;

/**
 * Passes the question id from adapter.user and this row's answer id to setBestAnswer; both strings
 * must parse as ints.
 */
final class ReplyListener implements View.OnClickListener {
	private final QuestionItem2 question;
	private QuestionAdapter adapter;

	ReplyListener(QuestionAdapter adapter, QuestionItem2 question) {
		this.adapter = adapter;
		this.question = question;
	}

	public final void onClick(View v) {
		((QuestionDetail) adapter.activity).setBestAnswer(Integer
				.parseInt(adapter.user.id), Integer
				.parseInt(question.id));
	}
}
