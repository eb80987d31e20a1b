package com.telrazo.stock.activity;

import android.view.View;

/**
 * Switches the info screen to tab 36 ("all", the parent of sub-tabs 37/38/34/35) and reloads it.
 */
final class InfoMainRefreshClick implements View.OnClickListener {

	private InfoMain main;

	InfoMainRefreshClick(InfoMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View v) {
		if (InfoMain.returnState != 36) {
			InfoMain.returnState = 36;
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
