/*
 * Dispatches taps on the Setting list. The row position becomes an item number that means the same
 * row whether or not a user is logged in. Each number opens a settings screen, restores default
 * parameters, clears cached data, or asks to confirm logout, and these last three show a dialog.
 */
package com.telrazo.stock.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.telrazo.stock.base.PreferenceStore;
import com.telrazo.stock.util.CacheClearer;
import com.telrazo.stock.util.ImageLoader;

final class SettingItemClickListener implements AdapterView.OnItemClickListener {

	final Setting setting;

	SettingItemClickListener(Setting setting1) {
		setting = setting1;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
		int itemType;
		// without a logged-in user the logout row is not shown
		if (TextUtils.isEmpty(MyApp.userSession.authToken)) {
			// Example: with no auth token, position 0 maps to 1 and opens Regist; with a token,
			// position 0 is the logout entry.
			itemType = position + 1;
		} else {
			itemType = position;
		}
		switch (itemType) {
		// Numbers with no case do nothing.
		default:
			break;

		case 1:
			setting.startActivityForward(setting, Regist.class);
			break;

		case 2:
			setting.startActivityForward(setting, Server.class);
			break;

		case 3:
			setting.startActivityForward(setting, QuoteParams.class);
			break;

		case 4:
			setting.startActivityForward(setting, TechParams.class);
			break;

		case 5:
			try {
				// Defaults are restored and saved; any failure is swallowed and the success dialog
				// still shows.
				MyApp.getInstance().initDefaults();
				MyApp.getInstance().saveSettings();
			} catch (Exception ex) {
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(setting);
			builder.setTitle("信息").setMessage("已经成功恢复缺省参数!").setPositiveButton("返回", new AmDismissListener(this)).show();
			break;

		case 6:
			// Clears the favorites, empties the recentSearchs preference, and runs CacheClearer on
			// ImageLoader.imageDir.
			MyApp.config.favoritePages.removeAllElements();
			(new PreferenceStore(setting, setting.getResources().getString(R.string.preference_filename))).putString("recentSearchs",
						"");
			(new CacheClearer(setting, ImageLoader.imageDir)).clear();
			(new AlertDialog.Builder(setting)).setTitle("信息").setMessage("已经成功清除数据缓存!")
						.setPositiveButton("返回", new AmNeutralDismissListener(this)).show();
			break;

		case 7:
			setting.startActivityForward(setting, NoticeParams.class);
			break;

		case 8:
			setting.startActivityForward(setting, ServiceSubscribe.class);
			break;

		case 9:
			setting.startActivityForward(setting, PrePayCard.class);
			break;

		case 0:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(setting);
			builder2.setMessage("您是否要退出登录？");
			builder2.setTitle("退出登录");
			builder2.setPositiveButton("确定", new LogoutConfirmListener(this));
			builder2.setNegativeButton("取消", new AmCancelListener(this));
			builder2.create().show();
			break;
		}
	}
}
