/*
 * Handler that, for any message, asks the activity to request quotes for one list: tenThousandList
 * when tenThousandRadio is checked, otherwise thousandList.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

// 自动刷新当前选中的合约列表
final class BuyRefreshHandler extends Handler {
	BuyRefreshHandler(GuideBuyActivityNew activity) {
		this.activity = activity;
	}

	/**
	 * The message's what and obj are never read. Every message triggers exactly one request.
	 */
	public final void handleMessage(Message msg) {
		if(activity.tenThousandRadio.isChecked()){
			activity.requestQuotes(activity.tenThousandList);
		} else {
			activity.requestQuotes(activity.thousandList);
		}
	}

	private GuideBuyActivityNew activity;
}
