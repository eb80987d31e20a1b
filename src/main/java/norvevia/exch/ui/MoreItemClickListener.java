/*
 * Opens a tapped message. It hides the list, requests the content by infoId, keeps the row's _id
 * in dataKey for marking it read, and hides the edit button.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import norvevia.skin.MainActivity;

final class MoreItemClickListener implements AdapterView.OnItemClickListener {
	private MoreActiv activity;

	MoreItemClickListener(MoreActiv activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		view.findViewById(MainActivity.getResourceId("xct_lthj_id_more_messagecenter_titlelview_item_state", "id"));
		activity.messageListView.setVisibility(View.GONE);
		Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
		// A row with no data map shows the list again, undoing the hide above.
		if (map != null) {
			String key = (String) map.get("infoId");
			activity.getMessageContent(key);
			// MoreHandler's detail case reads dataKey when it marks the message read.
			activity.dataKey = (String) map.get("_id");
			activity.editButton.setVisibility(View.GONE);
		} else {
			activity.messageListView.setVisibility(View.VISIBLE);
		}
	}
}
