/*
 * Touch listener for edit fields: on finger lift it focuses the touched view and hands it to
 * EntrustActiv.handleEditTouch.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class EntrustTouchListener2 implements View.OnTouchListener {
	private EntrustActiv activity;

	EntrustTouchListener2(EntrustActiv acti) {
		activity = acti;
	}

	public final boolean onTouch(View view,
			MotionEvent event) {
		boolean bb = false;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			view.requestFocus();
			// The touched view must be an EditText or the cast throws.
			EntrustActiv.handleEditTouch(activity,
					(EditText) view);
			// Only ACTION_UP is consumed; down and move events return false and reach the view's
			// default handling.
			bb = true;
		}
		return bb;
	}
}
