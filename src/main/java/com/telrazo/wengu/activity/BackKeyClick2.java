/*
 * Treats a click as a Back key press by handing a synthetic ACTION_DOWN Back event to the detail
 * screen's onKeyDown, so the screen's own back handling runs.
 */
package com.telrazo.wengu.activity;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyClick2 implements View.OnClickListener {
	private QuestionDetail detail;
	
	BackKeyClick2(QuestionDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public final void onClick(View v) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, event);
	}
}
