/*
 * On click, puts InfoMain into returnState 33, clears the line data in MyApp.config, resets the
 * screen's state and shows the list again.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class InfoMainRefreshClickListener implements View.OnClickListener {

	private InfoMain main;

	InfoMainRefreshClickListener(InfoMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View v) {
		// A second click while returnState is already 33 does nothing, so the list is not reset
		// twice.
		if (InfoMain.returnState != 33) {
			InfoMain.returnState = 33;
			main.updateTabStyles();
			MyApp.config.lineFlag = false;
			MyApp.config.lines = null;
			MyApp.config.lineText = null;
			MyApp.config.lineName = null;
			MyApp.config.lineSymbol = null;
			MyApp.config.lineMarket = null;
			MyApp.config.selectedLowIndex = -1;
			InfoMain.resetInfoMainState(main);
			main.showList();
		}
	}
}
