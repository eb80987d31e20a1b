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
        // A repeat tap on the current tab is ignored. Switching clears all cached selections and
        // lists so section 34 loads from scratch.
        if (InfoMain.returnState != 34) {
            InfoMain.returnState = 34;
            this.main.updateTabStyles();
            MyApp.config.lookedWengu = false;
            MyApp.config.lookedTrend = null;
            MyApp.config.lookedQuestionDetail = null;
            MyApp.config.prefs = null;
            MyApp.config.networkNotice = null;
            MyApp.config.playNotice = null;
            MyApp.config.lookedUserGuide = -1;
            this.main.resetListState();
            this.main.buildAccountJson();
        }
    }
}
