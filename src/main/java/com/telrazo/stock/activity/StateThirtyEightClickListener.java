package com.telrazo.stock.activity;

import android.view.View;

/**
 * 
 * ClassName: StateThirtyEightClickListener <br/>
 * Function: 切换到状态38的板块
 */
final class StateThirtyEightClickListener implements View.OnClickListener {
    private InfoMain main;
    
    StateThirtyEightClickListener(InfoMain infoMain) {
        this.main = infoMain;
    }
    public final void onClick(View v) {
        
        // A repeat tap does nothing. Switching clears the cached lists and details before the
        // section reloads.
        if (InfoMain.returnState != 38) {
            InfoMain.returnState = 38;
            this.main.updateTabStyles();
            MyApp.config.lineFlag = false;
            MyApp.config.lines = null;
            MyApp.config.lineText = null;
            MyApp.config.lineName = null;
            MyApp.config.lineSymbol = null;
            MyApp.config.lineMarket = null;
            // State 38 keeps its selected category in selectedLowIndex, not selectedLine, so
            // selectedLowIndex is the index reset to -1.
            MyApp.config.selectedLowIndex = -1;
            InfoMain.resetInfoMainState(this.main);
            this.main.showList();
        }
    }
}
