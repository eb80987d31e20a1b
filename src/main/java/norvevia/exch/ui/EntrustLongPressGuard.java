/*
 * Long-click listener that always returns true, consuming each long press on its view.
 */
package norvevia.exch.ui;

import android.view.View;

final class EntrustLongPressGuard implements View.OnLongClickListener {
	private EntrustActiv activity;

	EntrustLongPressGuard(EntrustActiv acti) {
		activity = acti;
	}

	public final boolean onLongClick(View view) {
		return true;
	}
}
