/*
 * Opens InfoContent for a tapped row of InfoMain's plain list. The title always comes from
 * MyApp.config.items at selectedLine, whatever the state; ChildClickListener differs here, since
 * it uses lowItems outside states 34 and 35.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * ClassName: ItemClickListener <br/>
 * Function: 打开内容页
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    private InfoMain main;
    
    ItemClickListener(InfoMain infoMain) {
        this.main = infoMain;
    }
    
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Taps outside lines are ignored, and lines must be loaded for the check to run.
            if ((position >= 0) && (position < MyApp.config.lines.length)) {
                // Line details are cleared only when a different row is chosen.
                if (MyApp.config.selectedLineIndex != position) {
                    MyApp.config.lineText = null;
                    MyApp.config.lineName = null;
                    MyApp.config.lineSymbol = null;
                    MyApp.config.lineMarket = null;
                }
                MyApp.config.selectedLineIndex = position;

                // Finishing first keeps InfoMain off the back stack, and returnsubstate records
                // the state it was showing.
                this.main.finish();
                Intent intent = new Intent();
                intent.setClass(this.main, InfoContent.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", MyApp.config.items[MyApp.config.selectedLine].getName());
                bundle.putInt("returnstate", 21);
                bundle.putInt("returnsubstate", InfoMain.returnState);
                intent.putExtras(bundle);
                this.main.startActivity(intent);
                this.main.overridePendingTransition(R.anim.activity_from_right_in, R.anim.activity_from_right_out);
            }
        }
}
