package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Touch listener that redirects a touch to a bound EditText: on ACTION_DOWN it focuses that field,
 * not the touched view, and asks the activity to show the keyboard for it.
 */
final class IdleDepositTouchListener implements View.OnTouchListener {
	private IdleDepositActivity activity;
	private EditText input;

	IdleDepositTouchListener(IdleDepositActivity idl,
			EditText edit) {
		activity = idl;
		input = edit;
	}

	public final boolean onTouch(View view,
			MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.input.requestFocus();
			IdleDepositActivity.showKeyboard(activity,
					this.input);
		}
		// Returns true for every action, so the touched view never runs its own touch handling.
		return true;
	}
}
