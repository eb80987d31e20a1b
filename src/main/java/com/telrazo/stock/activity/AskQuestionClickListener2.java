/*
 * Click handler on StockMain that logs a tracking event and opens AskQuestion with no extras, so
 * no stock name is preset.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;

import com.telrazo.stock.R;
import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.AskQuestion;

/** Opens the question form. */
final class AskQuestionClickListener2 implements View.OnClickListener
{
	/** The activity. */
	private StockMain activity;

	/**
	 * Instantiates a new listener.
	 * @param activity the activity
	 */
	AskQuestionClickListener2(StockMain activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		UmengEvents.trackHomePageGg(activity);
		Intent intent = new Intent();
		intent.setClass(activity, AskQuestion.class);
		// StockMain is not finished here, so it stays on the back stack beneath the question form.
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_from_right_in,
				R.anim.activity_from_right_out);
	}
}
