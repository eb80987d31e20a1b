/*
 * Turns touches on a view into Back key presses: a finger going down dispatches a Back key-down to
 * the held activity, and lifting it dispatches a Back key-up.
 */
package com.norvevia.account;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class BackKeyTouchListener implements View.OnTouchListener{
	private Activity activity;
	public BackKeyTouchListener(Activity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Any other action, such as a move or cancel, is consumed by returning true, so the view
		// keeps receiving the rest of the gesture.
		boolean result = true;		
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			result = activity.dispatchKeyEvent(keyEvent);
			break;
		}
		case MotionEvent.ACTION_UP: {
			KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
			result = activity.dispatchKeyEvent(keyEvent);
			break;
		}
		}
		return result;
	}
}
