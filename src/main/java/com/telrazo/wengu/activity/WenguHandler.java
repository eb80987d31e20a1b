/*
 * Handles message 264 on the Wengu screen after a list load. It clears loadingMore. On success it
 * shows the list only if userSession holds non-null data for Wengu.currentTab (0 myQuestions, 1
 * hotQuestions, else touguUsers), then updates that tab's load-more control. On failure it shows
 * the error text for errorCode. Progress is dismissed in both branches, and other codes are
 * ignored.
 */
package com.telrazo.wengu.activity;

import android.os.Handler;
import android.os.Message;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;

final class WenguHandler extends Handler {
	private Wengu activity;
	WenguHandler(Wengu activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 264:
			// A finished load ends load-more, so the next tab or refresh load asks for the stored page.
			activity.loadingMore = false;
			if (MyApp.userSession.ackStatus == 1) {
				// 我的问题列表
				if (Wengu.currentTab == 0) {
					if (MyApp.userSession.myQuestions != null)
						activity.showList();
				}
				// 热门问题
				else if (Wengu.currentTab == 1) {
					if (MyApp.userSession.hotQuestions != null)
						activity.showList();
				}
				// 投顾达人
				else {
					if (MyApp.userSession.touguUsers != null)
						activity.showList();
				}
				activity.updateMoreVisibility(Wengu.currentTab);

				Thread.currentThread().interrupt();
				activity.dismissProgress();
			}
			// 通讯失败，获取错误信息
			else {
				Thread.currentThread().interrupt();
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

		}
	}

}
