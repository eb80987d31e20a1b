/*
 * Click handler that puts InfoMain back into state 37 and redraws its list. On the way it clears
 * the shared line fields and the selected low index in MyApp.config.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class InfoMainResetListener implements View.OnClickListener {

	private InfoMain infoMain;
	
	InfoMainResetListener(InfoMain infoMain)
	{
		this.infoMain = infoMain;
	}
	
	@Override
	public final void onClick(View v) {
		// A click while InfoMain is already in state 37 does nothing, so the reset and the list
		// rebuild run only on a change.
		if(InfoMain.returnState != 37)
		{
			InfoMain.returnState = 37;
			infoMain.updateTabStyles();
			
			// 重置为初始状态
			MyApp.config.lineFlag = false;
			MyApp.config.lines = null;
			MyApp.config.lineText = null;
			MyApp.config.lineName = null;
			MyApp.config.lineSymbol = null;
			MyApp.config.lineMarket = null;
			
			MyApp.config.selectedLowIndex = -1;
			
			InfoMain.resetInfoMainState(infoMain);
			infoMain.showList();
		}
	}
}
