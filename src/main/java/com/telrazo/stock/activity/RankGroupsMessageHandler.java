package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;

import com.telrazo.protocol.QaApiClient;

/**
 * Sector stocks: shows the adviser answers once they are loaded (264).
 */
final class RankGroupsMessageHandler extends Handler {
	private RankGroups groups;

	RankGroupsMessageHandler(RankGroups groups) {
		this.groups = groups;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 264:
				if (MyApp.userSession.ackStatus != 1) {
					groups.dismissProgress();
					if (groups.windowFocused)
						groups.showInfoDialog(groups, QaApiClient.getErrorMessage(MyApp.userSession.errorCode));
				} else {
					groups.showAnswers();
					groups.dismissProgress();
				}
				break;
			default:
				break;
		}
	}
}
