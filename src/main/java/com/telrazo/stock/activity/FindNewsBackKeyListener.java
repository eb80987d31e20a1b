package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

/** Simulates a back key press. */
final class FindNewsBackKeyListener implements View.OnClickListener
{
	/** The activity. */
	private FindNews activity;
	
	/**
	 * Instantiates a new listener.
	 * @param activity the activity
	 */
	FindNewsBackKeyListener(FindNews activity)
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
