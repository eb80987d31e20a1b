package com.telrazo.stock.activity;

import android.view.View;

/** Listener for finding news entries. */
final class OpenFindNewsListener implements View.OnClickListener
{
	/** The activity. */
	private InfoMain activity;
	
	/**
	 * Instantiates a new listener.
	 * @param activity the activity
	 */
	OpenFindNewsListener(InfoMain activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.finish();
		// Clears the previous news results in config.sessionValid before FindNews opens.
		MyApp.config.recent = null;
		activity.startActivityForward(activity, FindNews.class);
	}
}
