/*
 * Message handler of RefershMoreView that adds the load-more footer once and ends loading.
 * REFRESH_BEGIN and REFRESH_END both add the footer when these all hold: more data exists, no
 * footer is attached, rows are hidden and itemCount is positive. REFRESH_END also clears
 * refreshing. NO_MORE_DATA clears loadingMore and restores the footer text.
 */
package norvevia.myview.pullrefresh;

import android.os.Handler;
import android.os.Message;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

@SuppressWarnings("deprecation")
final class RefershMoreHandler extends Handler {
	
	private RefershMoreView refreshView;
	
	RefershMoreHandler(RefershMoreView view)	{
		refreshView = view;
	}
	
	/**
	 * Setting the unwrapped adapter again lets ListView wrap it together with the newly added
	 * footer, and unwrapping first avoids nesting one HeaderViewListAdapter inside another.
	 */
	private void reattachAdapter() {
		ListAdapter adapter = refreshView.listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		refreshView.listView.setAdapter(adapter);
	}
	
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case RefershMoreView.REFRESH_BEGIN:
        	if (refreshView.hasMore
					&& (refreshView.listView.getFooterViewsCount() == 0)) {
				if (refreshView.hasHiddenItems() && refreshView.itemCount > 0) {
					refreshView.showFooter();
					refreshView.resetFooterText();

					refreshView.listView.addFooterView(refreshView.footerView);
					reattachAdapter();

				}
			}
			break;
        case RefershMoreView.REFRESH_END:
        	refreshView.refreshing = false;
        	if (refreshView.hasMore
					&& (refreshView.listView.getFooterViewsCount() == 0)) {
				if (refreshView.hasHiddenItems() && refreshView.itemCount > 0) {
					refreshView.showFooter();
					refreshView.resetFooterText();

					refreshView.listView.addFooterView(refreshView.footerView);
					reattachAdapter();

				}
			}
			break;
        
        case RefershMoreView.NO_MORE_DATA:
           
        	refreshView.loadingMore = false;
        	refreshView.resetFooterText();
        	refreshView.listView.setSelected(true);
            break;
        default:
        }
    }
}
