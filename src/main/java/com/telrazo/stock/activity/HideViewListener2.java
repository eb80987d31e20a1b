package com.telrazo.stock.activity;

import android.view.View;

/** Hides a view and disables it. */
final class HideViewListener2 implements View.OnClickListener
{
	/** The activity. */
	private StockMain activity;
	
	/**
	 * Instantiates a new listener.
	 * @param activity the activity
	 */
	HideViewListener2(StockMain activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		// Acts on the clicked view itself. The view also stops taking focus and clicks.
		view.setVisibility(View.GONE);
		view.setFocusable(false);
		view.setEnabled(false);
	}
}
