package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Switches the search screen's status views by message code. Code 0 shows the header images, the
 * search button and a prompt to run a cloud search. Code 1 shows the no-data layout in place of
 * the history list. Code 2 shows the history list in place of the no-data layout. Other codes are
 * ignored.
 */
final class StockAssociateStatusHandler extends Handler {
	private StockAssociateActiv activity;

	StockAssociateStatusHandler(StockAssociateActiv acti) {
		activity = acti;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.activity.headerImage1.setVisibility(View.VISIBLE);
			this.activity.headerImage2.setVisibility(View.VISIBLE);
			this.activity.searchButton.setVisibility(View.VISIBLE);
			this.activity.headerText
					.setText("未搜索到您想找的股票请点击“搜索”进行云搜索！");
			return;
		case 1:
			this.activity.noDataLayout.setVisibility(View.VISIBLE);
			// Codes 1 and 2 toggle the same pair of views in opposite directions, so the last
			// message sent decides which is shown.
			this.activity.historyList.setVisibility(View.GONE);
			return;
		case 2:
			this.activity.noDataLayout.setVisibility(View.GONE);
			this.activity.historyList.setVisibility(View.VISIBLE);
			return;
		default:
			return;
		}
	}
}
