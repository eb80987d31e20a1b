/*
 * Click handler on StockMain that logs the trackHomePageWytw event and opens a blank AskQuestion
 * form.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;

import com.telrazo.stock.R;
import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.AskQuestion;

/**
 * 我要提问功能
 */
final class AskQuestionSimpleListener implements View.OnClickListener
{
	/** The activity. */
	private StockMain activity;
	
	/**
	 * Instantiates a new listener.
	 * @param activity the activity
	 */
	AskQuestionSimpleListener(StockMain activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		UmengEvents.trackHomePageWytw(activity);
		Intent intent = new Intent();
		intent.setClass(activity, AskQuestion.class);
		// No extras are attached and StockMain is not finished, so pressing back returns to it.
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_from_right_in,
				R.anim.activity_from_right_out);
	}
}
