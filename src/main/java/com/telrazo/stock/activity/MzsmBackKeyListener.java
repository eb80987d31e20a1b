/*
 * Makes a view click act like the back key on MZSM by building a back-key down event and passing
 * it to MZSM.onKeyDown.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

final class MzsmBackKeyListener implements View.OnClickListener {
	private MZSM mzsm;

	MzsmBackKeyListener(MZSM mzsm) {
		this.mzsm = mzsm;
	}

	@Override
	public final void onClick(View view) {
		KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		mzsm.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
	}
}
