/*
 * Cancel works exactly like the back button: it sends a back-key down event to TechParams and
 * nothing here saves the entered values.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

final class TechParamsCancelClickListener implements View.OnClickListener {

	private TechParams params;

	TechParamsCancelClickListener(TechParams params) {
		this.params = params;
	}

	@Override
	public final void onClick(View v) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK);
		params.onKeyDown(KeyEvent.KEYCODE_BACK, event);
	}
}
