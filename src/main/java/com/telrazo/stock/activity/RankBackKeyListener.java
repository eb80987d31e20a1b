/*
 * Click handler that passes a KEYCODE_BACK down event to Rank.onKeyDown, so the button acts like
 * the Back key.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

final class RankBackKeyListener implements View.OnClickListener {
	private Rank rank;
	
	RankBackKeyListener(Rank rank)
	{
		this.rank = rank;
	}
	
	@Override
	public final void onClick(View v) {
		KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK);
		rank.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
	}
}
