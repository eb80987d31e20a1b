package com.telrazo.stock.activity;

import android.view.View;

/** Open Stock Index Listener. */
final class OpenStockIndexListener implements View.OnClickListener
{
	/** The activity. */
	private StockGroups activity;
	
	/**
	 * Instantiates a new listener.
	 * @param activity the activity
	 */
	OpenStockIndexListener(StockGroups activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		// Stops the periodic refresh loop before leaving for StockIndex.
		MyApp.sessionValid = false;
		activity.finish();
		activity.startActivityForward(activity, StockIndex.class);
	}
}
