package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class StockAssociateStatusHandler extends Handler {
	private StockAssociateActiv activity;

	StockAssociateStatusHandler(StockAssociateActiv acti) {
		activity = acti;
	}

	public final void handleMessage(Message msg) {
		// 0 shows the header prompt and search button. 1 shows the empty state and hides history,
		// and 2 does the reverse. Other codes do nothing.
		switch (msg.what) {
		case 0:
			this.activity.headerImage1.setVisibility(0);
			this.activity.headerImage2.setVisibility(0);
			this.activity.searchButton.setVisibility(0);
			this.activity.headerText
					.setText("未搜索到您想找的股票请点击“搜索”进行云搜索！");
			return;
		case 1:
			this.activity.noDataLayout.setVisibility(0);
			this.activity.historyList.setVisibility(8);
			return;
		case 2:
			this.activity.noDataLayout.setVisibility(8);
			this.activity.historyList.setVisibility(0);
			return;
		default:
			return;
		}
	}
}
