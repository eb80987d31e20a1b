package com.telrazo.stock.activity;

import android.view.View;

/** No-op click listener. */
final class NoOpClickListener implements View.OnClickListener
{
	/** The activity. */
	private StockGroups activity;
	
	/**
	 * Instantiates a new listener.
	 * @param activity the activity
	 */
	NoOpClickListener(StockGroups activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Setting this listener makes the view clickable, but a tap does nothing.
	 */
	@Override
	public final void onClick(View view) {}
}
