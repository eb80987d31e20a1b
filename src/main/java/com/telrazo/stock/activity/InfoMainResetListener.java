package com.telrazo.stock.activity;

import android.view.View;

/**
 * Switches the info screen to tab 37 and reloads it from empty.
 */
final class InfoMainResetListener implements View.OnClickListener {

	private InfoMain infoMain;
	
	InfoMainResetListener(InfoMain infoMain)
	{
		this.infoMain = infoMain;
	}
	
	@Override
	public final void onClick(View v) {
		// Pressing while already on tab 37 does nothing, so no reload is triggered.
		if(InfoMain.returnState != 37)
		{
			InfoMain.returnState = 37;
			infoMain.updateTabStyles();
			
			// 重置为初始状态
			MyApp.client.infoLoaded = false;
			MyApp.client.infoList = null;
			MyApp.client.infoTitles = null;
			MyApp.client.infoTimes = null;
			MyApp.client.infoSources = null;
			MyApp.client.infoContent = null;
			
			// -1 means no item is selected.
			MyApp.client.infoSelected = -1;
			
			InfoMain.reloadContent(infoMain);
			infoMain.buildAccountJson();
		}
	}
}
