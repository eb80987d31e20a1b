package com.telrazo.stock.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.telrazo.stock.base.PreferenceStore;

/**
 * dialog的按钮监听器
 */
final class LogoutConfirmListener implements DialogInterface.OnClickListener {

	private SettingItemClickListener owner;

	LogoutConfirmListener(SettingItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Auth is cleared both in memory and in the "userconfig" preferences. The own-questions
		// paging is then reset and the rows are rebuilt.
		MyApp.userSession.authToken = "";
		final PreferenceStore prefStore = new PreferenceStore(owner.setting,
				"userconfig");
		prefStore.overwriteString("auth", MyApp.userSession.authToken);
		Toast.makeText(owner.setting, "\u7528\u6237\u9000\u51fa\u6210\u529f",
				Toast.LENGTH_SHORT).show();
		MyApp.userSession.myQuestionPage = 1;
		MyApp.userSession.myQuestionTotalPages = 1;
		MyApp.userSession.myQuestions = null;
		owner.setting.buildItems();
	}
}
