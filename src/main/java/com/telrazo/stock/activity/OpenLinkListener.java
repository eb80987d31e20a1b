package com.telrazo.stock.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Open a network link listener. */
final class OpenLinkListener implements View.OnClickListener
{
	/** The activity. */
	private InfoContent activity;
	
	/**
	 * Instantiates a new listener.
	 * @param activity the activity
	 */
	OpenLinkListener(InfoContent activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{	
		// networkNotice is read on each click and opened by whichever app handles ACTION_VIEW for
		// that URI.
		Uri uri = Uri.parse(MyApp.config.lineSymbol);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
}
