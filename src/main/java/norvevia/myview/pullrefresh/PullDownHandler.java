/*
 * Same message protocol as the foundation handler, but for PullDownView: 1 hides the header, 2
 * starts a refresh through refreshListener, 3 ends it, 4 applies pullOffset, 5 ends load-more.
 * ScrollBackTask posts message 4 from its timer thread, so header moves run on this handler's
 * thread.
 */
package norvevia.myview.pullrefresh;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

import norvevia.skin.MainActivity;

final class PullDownHandler extends Handler {

	private PullDownView view;

	PullDownHandler(PullDownView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 刷新操作
		case 2:
			view.arrowImage.clearAnimation();
			view.arrowImage.setVisibility(View.INVISIBLE);
			view.loadingView.setVisibility(View.VISIBLE);
			view.headerText.setText("加载中...");
			// 调用刷新接口
			view.refreshListener.onRefresh();
			break;
		// 回滚到刷新状态
		case 3:
			view.refreshing = false;
			PullDownView.resetHeaderState(view);
			view.arrowImage.setVisibility(View.VISIBLE);
			view.loadingView.setVisibility(View.GONE);
			view.headerText.setText("下拉可以刷新");
			// The date view is found on demand when case 1 has not cached it yet.
			if (view.titleText == null) {
				view.titleText = (TextView) view.headerView
						.findViewById(MainActivity.getResourceId(
								"xct_lthj_id_pulldown_header_date", "id"));
			}
			view.titleText.setVisibility(View.VISIBLE);
			// Unlike the foundation variant, case 3 always stamps the current time instead of
			// keeping an earlier one.
			view.statusText = "更新于："
					+ PullDownView.dateFormat.format(new Date(System
							.currentTimeMillis()));
			view.titleText.setText(view.statusText);

			view.setPullOffset(0);
			view.showFooterIfNeeded();
			break;
		// 隐藏header并重置状态
		case 1:
			view.headerParams.height = 0;
			view.loadingView.setVisibility(View.GONE);
			view.headerText.setText("下拉可以刷新");
			view.titleText = (TextView) view.headerView
					.findViewById(MainActivity.getResourceId(
							"xct_lthj_id_pulldown_header_date", "id"));
			view.titleText.setVisibility(View.VISIBLE);
			view.statusText = "更新于："
					+ PullDownView.dateFormat.format(new Date(System
							.currentTimeMillis()));
			view.titleText.setText(view.statusText);

			view.arrowImage.setVisibility(View.VISIBLE);
			view.showFooterIfNeeded();
			break;
		// 滚动刷新头到指定位置
		case 4:
			view.setPullOffset(view.pullOffset);
			break;
		// 加载更多结束
		case 5:
			// Clearing loadingMore lets ExpandClickListener start another load.
			view.loadingMore = false;
			view.resetFooterText();
			view.listView.setSelected(true);
			break;
		}
	}

}
