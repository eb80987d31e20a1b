/*
 * Caches the title, time and status views of one row for QuestionStatusAdapter.
 */
package com.telrazo.wengu.adapter;

import android.widget.TextView;

public final class QuestionItemHolder {
	private QuestionStatusAdapter adapter;
	public QuestionItemHolder(QuestionStatusAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView title;
	public TextView time;
	public TextView status;
}
