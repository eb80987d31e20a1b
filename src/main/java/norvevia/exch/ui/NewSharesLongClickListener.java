/*
 * Consumes every long press by returning true, so no other long-click action runs for the view.
 */
package norvevia.exch.ui;

import android.view.View;

final class NewSharesLongClickListener implements View.OnLongClickListener {
	private NewSharesSubActiv activity;

	NewSharesLongClickListener(NewSharesSubActiv activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		return true;
	}
}
