/*
 * Click handler on StockGroups that records a stock-search event, clears MyApp.sessionValid and
 * replaces StockGroups with FindStock, passing state 23 in the extras.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.R;
import com.telrazo.stock.util.UmengEvents;

/** Open Find Stock Listener. */
final class OpenFindStockListener implements View.OnClickListener
{
	/** The activity. */
	private StockGroups activity;
	
	/**
	 * Instantiates a new listener.
	 * @param activity the activity
	 */
	OpenFindStockListener(StockGroups activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		UmengEvents.trackSearchStock(activity);
		// PeriodicRefreshTask returns from its loop once this flag reads false, so it stops
		// sending refresh messages to the finished activity.
		MyApp.sessionValid = false;
		activity.finish();
		Intent intent = new Intent();
		Bundle bundlex = new Bundle();
		bundlex.putInt("state", 23);
		intent.putExtras(bundlex);
		intent.setClass(activity, FindStock.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_from_right_in,
				R.anim.activity_from_right_out);
	}
}
