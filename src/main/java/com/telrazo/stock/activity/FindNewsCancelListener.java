package com.telrazo.stock.activity;

import android.content.DialogInterface;

/** Listens to the Cancel button on the progress dialog box. */
final class FindNewsCancelListener implements DialogInterface.OnCancelListener
{
	/** The activity. */
	private FindNews activity;
	
	/**
	 * Instantiates a new cancel listener.
	 * @param activity the activity
	 */
	FindNewsCancelListener(FindNews activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		// Defaults are restored only when resultCode is 1. The dialog is dismissed in every case.
		if (MyApp.config.lastType == 1)
			MyApp.config.reset();
		// progressDialog may be null if it was never shown.
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
	}
}
