/*
 * Deletes the message whose row holds the tapped view, then reloads the whole list from
 * messageHistory and gives it to the adapter.
 */
package norvevia.exch.ui;

import android.view.View;

import java.util.HashMap;

import norvevia.adapter.StockItemClickListener;

final class MoreDeleteClickListener implements View.OnClickListener {
	private MoreActiv activity;
	private long lastClickTime;

	MoreDeleteClickListener(MoreActiv activity) {
		this.activity = activity;
		lastClickTime = 0;
	}

	@Override
	public void onClick(View view) {
		// 防止双击机制
		long nowTime = System.currentTimeMillis();
		// Example: taps at 5000 ms and 5800 ms; the second is dropped because 800 is not above
		// 1000. lastClickTime moves only on accepted taps, so dropped taps do not extend the wait.
		if (nowTime - lastClickTime > 1000L) {
			StockItemClickListener adapter = (StockItemClickListener) activity.messageListView.getAdapter();
			if (adapter != null) {
				// The list position is used to index messageList, so messageList must match the
				// adapter's row order.
				int position = activity.messageListView.getPositionForView(view);
				HashMap map = (HashMap) activity.messageList.get(position);
				activity.messageHistory.deleteInfo((String) map.get("_id"));
				// Reloading from the store instead of removing one entry keeps messageList
				// matching what is stored.
				activity.messageList = activity.messageHistory.getInfoList();
				adapter.setData(activity.messageList);
				adapter.notifyDataSetChanged();
			}

			lastClickTime = nowTime;
		}
	}
}
