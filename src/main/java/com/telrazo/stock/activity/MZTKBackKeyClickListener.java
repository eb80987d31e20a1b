/*
 * Sends a synthetic back-key down event to MZTK's onKeyDown, so this button behaves like the
 * hardware back key.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

final class MZTKBackKeyClickListener implements View.OnClickListener {

	private MZTK mztk;

	MZTKBackKeyClickListener(MZTK mztk) {
		this.mztk = mztk;
	}

	@Override
	public final void onClick(View v) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK);
		mztk.onKeyDown(KeyEvent.KEYCODE_BACK, event);
	}
}
