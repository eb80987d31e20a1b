package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.util.UmengEvents;

/** Open MyStock listener. */
final class OpenMyStockListener implements View.OnClickListener
{
	/** The activity. */
	private StockGroups activity;
	
	/**
	 * Instantiates a new listener.
	 * @param activity the activity
	 */
	OpenMyStockListener(StockGroups activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		UmengEvents.trackMenuZx(activity, UmengEvents.stockGroups);
		// Clearing the flag stops PeriodicRefreshTask before this screen is finished and myStock
		// opens.
		MyApp.sessionValid = false;
		activity.finish();
		activity.startActivityForward(activity, myStock.class);
	}
}
