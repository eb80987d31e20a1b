package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Touch listener that, on ACTION_DOWN, focuses the bound input field and asks the activity to show
 * the keyboard for the touched view.
 */
final class StockAssociateTouchListener2 implements View.OnTouchListener {
	private StockAssociateActiv activity;
	private EditText input;

	StockAssociateTouchListener2(StockAssociateActiv activ,
			EditText edit) {
		activity = activ;
		input = edit;
	}

	public final boolean onTouch(View view,
			MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			input.requestFocus();
			// The touched view, not the bound field, is passed and must be an EditText or the cast
			// throws.
			StockAssociateActiv.showKeyboard(activity,
					(EditText) view);
			return true;
		}
		// Every action is consumed, so the touched view never runs its own touch handling.
		return true;
	}
}
