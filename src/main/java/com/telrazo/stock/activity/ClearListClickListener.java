/*
 * Reload button. Setting MyApp.config.lines to null before calling fetchNews makes InfoMain
 * request the list afresh instead of reusing the cached lines.
 */
package com.telrazo.stock.activity;

import android.view.View;

/**
 * 
 * ClassName: ClearListClickListener <br/>
 * Function: 列表重新加载
 */
final class ClearListClickListener implements View.OnClickListener {
    private InfoMain main;
    
    ClearListClickListener(InfoMain infoMain) {
        this.main = infoMain;
    }
     public final void onClick(View v) {
         MyApp.config.lines = null;
         this.main.fetchNews();
     }
}
