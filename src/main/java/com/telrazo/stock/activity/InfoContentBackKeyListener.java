package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

/** Simulates a back key press. */
final class InfoContentBackKeyListener implements View.OnClickListener
{
	/** The activity. */
	private InfoContent activity;
	
	/**
	 * Instantiates a new listener.
	 * @param activity the activity
	 */
	InfoContentBackKeyListener(InfoContent activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		// Going through onKeyDown makes this button behave like the hardware back key. Only a down
		// event is sent.
		KeyEvent e = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, e);
	}
}
