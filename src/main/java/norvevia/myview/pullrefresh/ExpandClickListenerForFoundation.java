/*
 * Same load-more click handling for PullDownForNewFoundation: the first click sets loadingMore and
 * shows footerLoading, and later clicks do nothing until PullDownForFoundationHandler message 5
 * resets the flag.
 */
package norvevia.myview.pullrefresh;

import android.view.View;

final class ExpandClickListenerForFoundation implements View.OnClickListener {

	private PullDownForNewFoundation foundation;

	ExpandClickListenerForFoundation(PullDownForNewFoundation foundation) {
		this.foundation = foundation;
	}

	@Override
	public final void onClick(View v) {
		if (!foundation.loadingMore) {
			foundation.loadingMore = true;
			foundation.footerLoading.setVisibility(View.VISIBLE);
		}
	}
}
