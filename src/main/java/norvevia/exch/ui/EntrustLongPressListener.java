/*
 * Long-click listener that always returns true, so every long press is consumed here.
 */
package norvevia.exch.ui;

import android.view.View;

final class EntrustLongPressListener implements View.OnLongClickListener {
	private EntrustActiv activity;

	EntrustLongPressListener(EntrustActiv activ) {
		activity = activ;
	}

	public final boolean onLongClick(View view) {
		return true;
	}
}
