/*
 * Switches back to the first tab by hiding tab2Layout and showing tab1Layout; repeated clicks
 * leave the same state.
 */
package norvevia.exch.ui;

import android.view.View;

final class NewSharesSwitchClickListener implements View.OnClickListener {
	private NewSharesSubActiv activity;

	NewSharesSwitchClickListener(NewSharesSubActiv activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.tab2Layout.setVisibility(View.GONE);
		activity.tab1Layout.setVisibility(View.VISIBLE);
	}
}
