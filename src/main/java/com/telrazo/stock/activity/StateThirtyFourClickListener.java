/*
 * Tab switch to state 34; a click while already in 34 does nothing. Otherwise it sets the state
 * and restyles the tabs. It clears lineFlag, lines and the cached line details and sets
 * selectedLine to -1 so no category stays selected. Finally it resets InfoMain and shows the list
 * again.
 */
package com.telrazo.stock.activity;

import android.view.View;

/**
 * 
 * ClassName: StateThirtyFourClickListener <br/>
 * Function: 切换到状态34的板块
 */
final class StateThirtyFourClickListener implements View.OnClickListener {
    private InfoMain main;
    
    StateThirtyFourClickListener(InfoMain infoMain) {
        this.main = infoMain;
    }
    public final void onClick(View v) {
        if (InfoMain.returnState != 34) {
            InfoMain.returnState = 34;
            this.main.updateTabStyles();
            MyApp.config.lineFlag = false;
            MyApp.config.lines = null;
            MyApp.config.lineText = null;
            MyApp.config.lineName = null;
            MyApp.config.lineSymbol = null;
            MyApp.config.lineMarket = null;
            MyApp.config.selectedLine = -1;
            InfoMain.resetInfoMainState(this.main);
            this.main.showList();
        }
    }
}
