/*
 * Passes the list's empty-adapter callback on to RefershMoreView.showNoData, which swaps in one
 * placeholder row holding a fixed message.
 */
package norvevia.myview.pullrefresh;

import android.content.Context;

final class NoDataListener implements OnEmptyDataListener	{
	
	private RefershMoreView refreshView;
	private Context context;
	
	NoDataListener(RefershMoreView view, Context context)	{
		refreshView = view;
		this.context = context;
	}

	@Override
	public final void onEmptyData() {
		refreshView.showNoData(context, "数据为空！");
	}
}
