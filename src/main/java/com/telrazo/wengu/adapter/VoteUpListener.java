package com.telrazo.wengu.adapter;

import android.view.View;

import com.telrazo.protocol.QuestionItem2;
import com.telrazo.wengu.activity.QuestionDetail;

/**
 * Sends 1 and this row's answer id to voteAnswer; the adapter's activity must be a
 * QuestionDetail or the cast throws.
 */
final class VoteUpListener implements View.OnClickListener {
	private final QuestionItem2 question;
	private QuestionAdapter adapter;
	VoteUpListener(QuestionAdapter adapter, QuestionItem2 question) {
		this.adapter = adapter;
		this.question = question;
	}

	public final void onClick(View v) {
		((QuestionDetail) adapter.activity).voteAnswer(1, Integer.parseInt(question.id));
	}
}
