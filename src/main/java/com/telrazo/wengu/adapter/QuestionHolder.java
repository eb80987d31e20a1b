/*
 * Caches the views of one answer row, including the vote buttons with their count texts and the
 * best-answer button, so QuestionAdapter.getView looks them up only when a row is first inflated.
 */
package com.telrazo.wengu.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public final class QuestionHolder {
	private QuestionAdapter adapter;
	public QuestionHolder(QuestionAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView title;
	public TextView badge;
	public TextView body;
	
	public ImageButton voteUpButton;
	public TextView  upCountText;
	public ImageButton voteDownButton;	
	public TextView downCountText;	
	public Button bestAnswerButton;	
}
