/*
 * Handles a tab click on InfoMain. A click is ignored when returnState is already 31. If the
 * loaded item list lacks item 15570, a subscribe prompt is shown instead. Otherwise the screen
 * switches to state 31, the shared line selection in MyApp.config is cleared, and the list is
 * shown on that item.
 */
package com.telrazo.stock.activity;

import android.app.AlertDialog;
import android.view.View;

final class InfoMainSubscribeListener implements View.OnClickListener {
	private InfoMain main;

	InfoMainSubscribeListener(InfoMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		// Clicking the tab that is already active does nothing, so the cached lines are not wiped.
		if (InfoMain.returnState == 31) {
			return;
		}

		// If item 15570 is absent, a prompt is shown and the current tab stays.
		if (MyApp.config.items != null && MyApp.config.indexOfItemId(15570) < 0) {
			new AlertDialog.Builder(main).setTitle("信息").setMessage("您还没有订购该栏目，请订购！")
				.setPositiveButton("确定", new DismissDialogListener(this)).show();
			return;
		}

		// The state changes before updateTabStyles runs, so that call sees 31.
		InfoMain.returnState = 31;
		main.updateTabStyles();
		MyApp.config.lineFlag = false;
		MyApp.config.lines = null;
		MyApp.config.lineText = null;
		MyApp.config.lineName = null;
		MyApp.config.lineSymbol = null;
		MyApp.config.lineMarket = null;
		// selectedLine stays -1 when items is null. Otherwise it becomes the index of item 15570,
		// which the earlier check guarantees is not negative.
		MyApp.config.selectedLine = -1;

		if (MyApp.config.items != null) {
			MyApp.config.selectedLine = MyApp.config.indexOfItemId(15570);
		}

		main.showList();
	}
}
