/*
 * Touch handler for an order-entry EditText. On ACTION_DOWN it focuses the field and reports it to
 * MT_OrderSendActiv.onEditTextTouched.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class OrderSendTouchListener implements View.OnTouchListener {

	OrderSendTouchListener(MT_OrderSendActiv activity,EditText editText){
		this.activity = activity;
		this.editText = editText;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		
		int action = event.getAction();

		switch (action) {

		case MotionEvent.ACTION_DOWN:

			editText.requestFocus();

			MT_OrderSendActiv.onEditTextTouched(activity, editText);
			
			break;

		}

		// Returning true for every action consumes the touch, so the view's own onTouchEvent is
		// skipped.
		return true;
	}

	private MT_OrderSendActiv activity;
	private EditText editText;
}
