/*
 * Handles the search-done message for FindQuestion, reading its outcome from the shared
 * userSession. For code 264 with ackStatus 1 it shows results, or a short toast when the list is
 * null or empty, then refreshes the load-more control and hides progress. On failure it hides
 * progress and shows the error text for errorCode. Other codes are ignored.
 */
package com.telrazo.wengu.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;

//这里的Handler是Android平台中用来进行异步处理的方法，
final class FindQuestionHandler extends Handler {
	private FindQuestion activity;
	FindQuestionHandler(FindQuestion activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 264:
			if (MyApp.userSession.ackStatus == 1) {
				// 得到数据
				if (MyApp.userSession.searchResults != null && MyApp.userSession.searchResults.size() > 0) {
					activity.showSearchResults();
				} else {
					Toast.makeText(activity, "\u672a\u627e\u5230\u95ee\u9898", Toast.LENGTH_SHORT)
							.show();
				}
				// 设置是否显示加载更多
				activity.updateLoadMoreVisibility();
				activity.dismissProgress();
			} else {
				// 取消对话框
				activity.dismissProgress();
				// Skips the dialog while the activity is finishing, since its window may already
				// be gone.
				if (!activity.isFinishing()) {
					activity.showInfoDialog(activity,
							QaApiClient.getErrorMessage(MyApp.userSession.errorCode));
				}
			}
			break;
		default:
			break;
		}

	}

}
