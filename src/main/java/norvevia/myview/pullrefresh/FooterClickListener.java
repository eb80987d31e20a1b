/*
 * Handles taps on the load-more footer. Unless a load is already running, it sets loadingMore,
 * shows the footer spinner and calls the load-more listener.
 */
package norvevia.myview.pullrefresh;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
	private RefershMoreView refreshView;
	FooterClickListener(RefershMoreView view)	{
		refreshView = view;
	}
	

	@Override
	public final void onClick(View v) {
		if (refreshView.loadingMore) {
			return;
		}

		refreshView.loadingMore = true;
		refreshView.footerLoading.setVisibility(View.VISIBLE);
		refreshView.loadMoreListener.onRefresh();
	}
}
