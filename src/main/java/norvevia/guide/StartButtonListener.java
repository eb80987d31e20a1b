/*
 * Click handler for the guide's start button; it calls enterApp on the owning GuidePager.
 */
package norvevia.guide;

import android.view.View;

final class StartButtonListener implements View.OnClickListener {
	private GuidePager pager;

	StartButtonListener(GuidePager pager) {
		this.pager = pager;
	}

	public final void onClick(View v) {
		pager.enterApp();
	}
}
