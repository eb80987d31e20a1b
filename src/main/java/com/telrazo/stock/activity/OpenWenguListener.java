package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.Wengu;

/** Open Wengu listener. */
final class OpenWenguListener implements View.OnClickListener
{
	/** The activity. */
	private StockMain activity;
	
	/**
	 * Instantiates a new listener.
	 * @param activity the activity
	 */
	OpenWenguListener(StockMain activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		UmengEvents.trackHomePageMore(activity);
		// Finishing first keeps this screen out of the back stack behind Wengu.
		activity.finish();
		activity.startActivityForward(activity, Wengu.class);
	}
}
