/*
 * Toggles the message list between view and edit mode. The button's tag holds the mode, and the
 * adapter shows or hides each row's edit column. The button text flips, and the list is reloaded
 * from messageHistory on every tap.
 */
package norvevia.exch.ui;

import android.view.View;

import norvevia.adapter.StockItemClickListener;
import norvevia.skin.MainActivity;
import norvevia.util.DialogHelper;

final class MoreEditClickListener implements View.OnClickListener {
	private MoreActiv activity;

	MoreEditClickListener(MoreActiv activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 无标记时视为未编辑，否则切换编辑状态
		Object tag = activity.editButton.getTag();
		// Tag sequence over taps: null becomes FALSE, then TRUE, then FALSE, so the first tap
		// lands in view mode.
		if (tag == null) {
			activity.editButton.setTag(Boolean.FALSE);
		} else {
			activity.editButton.setTag(Boolean.valueOf(!(Boolean) tag));
		}

		StockItemClickListener adapter = (StockItemClickListener) activity.messageListView.getAdapter();
		if ((Boolean) activity.editButton.getTag()) {
			adapter.setVisibilityColumn(MainActivity.getResourceId("xct_lthj_id_more_messagecenter_titlelview_item_edite", "id"), View.VISIBLE);
			activity.editButton.setText("完成");
		} else {
			adapter.setVisibilityColumn(MainActivity.getResourceId("xct_lthj_id_more_messagecenter_titlelview_item_edite", "id"), View.GONE);
			activity.editButton.setText("编辑");
		}

		activity.messageList = activity.messageHistory.getInfoList();
		adapter.setData(activity.messageList);
		adapter.notifyDataSetChanged();
		// A null list skips the toast; only a loaded but empty list shows it.
		if (activity.messageList != null && activity.messageList.size() == 0) {
			DialogHelper.showToast(activity, "抱歉，当前信息为空！");
		}
	}
}
