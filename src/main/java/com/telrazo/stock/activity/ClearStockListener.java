package com.telrazo.stock.activity;

import android.view.View;

/** Clears the loaded data and requests it again. */
final class ClearStockListener implements View.OnClickListener
{
	/** The activity. */
	private StockGroups activity;
	
	/**
	 * Instantiates a new listener.
	 * @param activity the activity
	 */
	ClearStockListener(StockGroups activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		// Drops the cached rows first, so requestData starts from an empty list.
		MyApp.config.blocks = null;
		activity.requestData();
	}
}
