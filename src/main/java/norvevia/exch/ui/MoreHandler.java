/*
 * Runs message-center work when messages arrive. A what of 0 opens the message store, loads and
 * shows the list, and applies the current skin. A what of 1 shows one message's detail from the
 * NewsRequest in msg.obj and marks it read. Other codes are ignored.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;

import com.norvevia.account.MessageInfoStore;

import norvevia.exch.request.NewsRequest;
import norvevia.skin.SkinManager;

final class MoreHandler extends Handler {
	private MoreActiv activity;

	MoreHandler(MoreActiv activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The store is built with the static MoreActiv.activity, not with this handler's
			// activity field.
			activity.messageHistory = new MessageInfoStore(MoreActiv.activity);
			activity.messageList = activity.messageHistory.getInfoList();
			activity.showMessageList(activity.messageList);
			activity.initialize(SkinManager.getInstance().getSkinContext());
			break;
		case 1:
			activity.detailScrollView.setVisibility(View.VISIBLE);
			NewsRequest newsRequest = (NewsRequest) msg.obj;
			// Only the first section is shown, so sections must hold at least one entry or get(0)
			// throws.
			HashMap<String, String> section = (HashMap<String, String>) newsRequest.sections.get(0);
			activity.detailTitleText.setText(section.get("title"));
			activity.detailDateText.setText((section.get("updateTime")));
			activity.detailContentText.setText((section.get("content")));
			// dataKey is the _id saved when the row was tapped, so the read flag goes to the row
			// whose detail is shown.
			activity.messageHistory.markRead(activity.dataKey, "1");
			break;
		default:
			break;
		}
	}
}
