/*
 * Click handler for a StockMain view that records a home-page tracking event, then opens
 * AskQuestion with the stock name preset to the fixed label 大盘, using the activity_from_right
 * animation pair.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.R;
import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.AskQuestion;

/**
 * Ask about market listener.
 */
final class AskAboutMarketAltListener implements View.OnClickListener
{
	/** The activity. */
	private StockMain activity;
	
	/**
	 * Instantiates a new listener.
	 * @param activity the activity
	 */
	AskAboutMarketAltListener(StockMain activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		UmengEvents.trackHomePageDp(activity);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The label travels under the key "stockname", so renaming the key changes what the
		// receiving screen gets.
		bundle.putString("stockname", "大盘");
		intent.putExtras(bundle);
		intent.setClass(activity, AskQuestion.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_from_right_in,
				R.anim.activity_from_right_out);
	}
}
