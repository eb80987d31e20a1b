package norvevia.exch.ui.viewpager;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/** A touch on the amount or rate field opens the in-app keypad for it. */
final class EditTouchListener implements View.OnTouchListener {
	private RRCBBuyFragment fragment;
	private EditText edit;

	EditTouchListener(RRCBBuyFragment fragment, EditText edit) {
		this.fragment = fragment;
		this.edit = edit;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.edit.requestFocus();
			RRCBBuyFragment.showKeyboard(this.fragment, this.edit);
		}
		return true;
	}
}
