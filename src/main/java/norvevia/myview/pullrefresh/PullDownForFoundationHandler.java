/*
 * Applies pull-to-refresh state changes to a PullDownForNewFoundation on the handler's thread,
 * chosen by msg.what: 1 hides the header, 2 shows loading and calls the load listener, 3 ends a
 * refresh, 4 moves the header to pullOffset, 5 ends load-more. ScrollBackForFoundationTask posts 4
 * and 2 from its timer thread, so its view updates pass through here. It reads and writes the
 * foundation's package-visible fields directly and keeps lastUpdateTime as the header's timestamp
 * text.
 */
package norvevia.myview.pullrefresh;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

import norvevia.skin.MainActivity;

final class PullDownForFoundationHandler extends Handler {

	private PullDownForNewFoundation foundation;

	PullDownForFoundationHandler(PullDownForNewFoundation foundation) {
		this.foundation = foundation;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 刷新操作
		case 2:
			foundation.arrowView.clearAnimation();
			foundation.arrowView.setVisibility(View.INVISIBLE);
			foundation.headerLoading.setVisibility(View.VISIBLE);
			foundation.headerText.setText("加载中...");
			// 调用刷新接口
			foundation.listener.onLoad();
			break;
		// 回滚到刷新状态
		case 3:
			// Clearing refreshing lets the next scroll-back send message 2 and start a refresh
			// again.
			foundation.refreshing = false;
			PullDownForNewFoundation.resetHeaderState(foundation);
			foundation.arrowView.setVisibility(View.VISIBLE);
			foundation.headerLoading.setVisibility(View.GONE);
			foundation.headerText.setText("下拉可以刷新");
			// The date view is looked up here only when case 1 has not already cached it.
			if (foundation.lastUpdateView == null) {
				foundation.lastUpdateView = (TextView) foundation.headerView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_id_pulldown_header_date", "id"));
			}
			foundation.lastUpdateView.setVisibility(View.VISIBLE);
			// An existing timestamp is kept, and one is filled in only when none was recorded;
			// case 1, by contrast, always overwrites it with the current time.
			if (TextUtils.isEmpty(foundation.lastUpdateTime)) {
				foundation.lastUpdateTime = "更新于："
						+ PullDownForNewFoundation.timeFormat.format(new Date(
								System.currentTimeMillis()));
			}
			foundation.lastUpdateView.setText(foundation.lastUpdateTime);

			foundation.setHeaderOffset(0);
			foundation.addFooter();
			break;
		// 隐藏header并重置状态
		case 1:
			foundation.headerParams.height = 0;
			foundation.headerLoading.setVisibility(View.GONE);
			foundation.headerText.setText("下拉可以刷新");
			foundation.lastUpdateView = (TextView) foundation.headerView
					.findViewById(MainActivity.getResourceId(
							"xct_lthj_id_pulldown_header_date", "id"));
			foundation.lastUpdateView.setVisibility(View.VISIBLE);
			foundation.lastUpdateTime = "更新于："
					+ PullDownForNewFoundation.timeFormat.format(new Date(System
							.currentTimeMillis()));
			foundation.lastUpdateView.setText(foundation.lastUpdateTime);

			foundation.arrowView.setVisibility(View.VISIBLE);
			foundation.addFooter();
			break;
		// 滚动刷新头到指定位置
		case 4:
			foundation.setHeaderOffset(foundation.pullOffset);
			break;
		// 加载更多结束
		case 5:
			// Clearing loadingMore lets ExpandClickListenerForFoundation start another load.
			foundation.loadingMore = false;
			foundation.resetFooter();
			foundation.listView.setSelected(true);
			break;
		}
	}

}
