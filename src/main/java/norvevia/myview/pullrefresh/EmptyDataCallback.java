/*
 * Adapts OnEmptyDataListener to PullDownView: when told the data is empty, it asks the view to
 * show its no-data message with the stored context.
 */
package norvevia.myview.pullrefresh;

import android.content.Context;

final class EmptyDataCallback implements OnEmptyDataListener {

	private PullDownView view;
	
	private Context context;

	EmptyDataCallback(PullDownView view,Context context) {
		this.view = view;
		this.context = context;
	}
	
	@Override
	public final void onEmptyData() {
		view.showNoData(context,"数据为空！");
	}

}
