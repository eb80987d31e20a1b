/*
 * Starts load-more on a PullDownView: a click sets loadingMore and shows the footer spinner, and
 * is ignored while loading until PullDownHandler message 5 clears the flag.
 */
package norvevia.myview.pullrefresh;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {

	private PullDownView view;

	ExpandClickListener(PullDownView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if (!view.loadingMore) {
			view.loadingMore = true;
			view.footerLoading.setVisibility(View.VISIBLE);
		}
	}
}
