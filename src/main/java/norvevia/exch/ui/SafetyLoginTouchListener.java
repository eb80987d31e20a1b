/*
 * Touch listener for the safety login screen that passes each event to BackKeyTouchListener and
 * returns its result. The superclass receives the second Activity argument, and the first is kept
 * in a separate field.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.norvevia.account.BackKeyTouchListener;

final class SafetyLoginTouchListener extends BackKeyTouchListener {
	private SafetyLoginActivity activity;

	public SafetyLoginTouchListener(SafetyLoginActivity safetyLoginActivity, Activity activity) {
		super(activity);
		this.activity = safetyLoginActivity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		event.getAction();
		
		return super.onTouch(v, event);
	}
}
