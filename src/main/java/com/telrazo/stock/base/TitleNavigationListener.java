/*
 * Reacts to a tap on a grouped-list photo by turning the group position into a selection in
 * MyApp.config, chosen by InfoMain.returnState. It then closes the InfoMain screen and opens
 * InfoTitles with the same returnstate. When the selection changes, the cached line fields are
 * cleared first. adapter.context must be an InfoMain, or the cast throws.
 */
package com.telrazo.stock.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.activity.InfoMain;
import com.telrazo.stock.activity.InfoTitles;
import com.telrazo.stock.activity.MyApp;

final class TitleNavigationListener implements View.OnClickListener {
    private final int position;
    private GroupedListAdapter adapter;
    TitleNavigationListener(GroupedListAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }
    @Override
    public final void onClick(View v) {
        int i = -2;
        // States 34 and 35 take the other branch. Here 36 maps to -1, 37 to -3 and 38 to -4, while
        // 33 and any other state keep -2 before lowIndexOfKey resolves the key with the position.
        if (InfoMain.returnState != 34 && InfoMain.returnState != 35) {
            if(InfoMain.returnState==36){
                i=-1;
            }else if(InfoMain.returnState!=33){
                if(InfoMain.returnState==37){
                    i=-3;
                }
                else if(InfoMain.returnState==38){
                    i=-4;
                }
            }
            i = MyApp.config.lowIndexOfKey(i,position);
            // The cached line data is cleared only when the selection actually changes, so tapping
            // the current entry keeps it.
            if (MyApp.config.selectedLowIndex != i) {
                MyApp.config.lineFlag = false;
                MyApp.config.lines = null;
                MyApp.config.lineText = null;
                MyApp.config.lineName = null;
                MyApp.config.lineSymbol = null;
                MyApp.config.lineMarket = null;
            }
            MyApp.config.selectedLowIndex = i;
            ((InfoMain)adapter.context).finish();
            Intent intent = new Intent();
            intent.setClass(adapter.context, InfoTitles.class);
            Bundle data = new Bundle();
            data.putInt("returnstate", InfoMain.returnState);
            intent.putExtras(data);

            adapter.context.startActivity(intent);
        } else {
            // State 34 looks up category 1 and state 35 looks up category 2.
            int category = InfoMain.returnState==34? 1:2;
            int index = MyApp.config.indexOfItemByKey(category,position);
            if (MyApp.config.selectedLine != index) {
                MyApp.config.lineFlag = false;
                MyApp.config.lines = null;
                MyApp.config.lineText = null;
                MyApp.config.lineName = null;
                MyApp.config.lineSymbol = null;
                MyApp.config.lineMarket = null;
            }
            MyApp.config.selectedLine = index;
            ((InfoMain)adapter.context).finish();
            Intent intent = new Intent();
            intent.setClass(adapter.context, InfoTitles.class);
            Bundle data = new Bundle();
            data.putInt("returnstate", InfoMain.returnState);
            intent.putExtras(data);

            adapter.context.startActivity(intent);
        }

    }

}
