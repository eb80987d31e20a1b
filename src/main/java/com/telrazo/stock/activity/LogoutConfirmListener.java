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
		// Auth is cleared both in memory and in the "userconfig" preferences. Both session types
		// are then set to 1 and the account is rebuilt.
		MyApp.userSession.auth = "";
		final PreferenceStore prefStore = new PreferenceStore(owner.setting,
				"userconfig");
		prefStore.overwriteString("auth", MyApp.userSession.auth);
		Toast.makeText(owner.setting, "\u7528\u6237\u9000\u51fa\u6210\u529f",
				Toast.LENGTH_SHORT).show();
		MyApp.userSession.userType = 1;
		MyApp.userSession.accountType = 1;
		MyApp.userSession.accountInfo = null;
		owner.setting.buildAccountJson();
	}
}
