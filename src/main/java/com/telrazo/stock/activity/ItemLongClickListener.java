/*
 * A long press on a group row selects that category and replaces InfoMain with InfoTitles instead
 * of expanding the group. The position is mapped as in GroupExpandListener: states 34 and 35 go
 * through indexOfItemByKey into selectedLine, and the rest go through lowIndexOfKey into
 * selectedLowIndex. Changing the selection clears lines and the cached line details, so InfoTitles
 * starts with lines null. Only InfoMain.returnState is passed on in the bundle.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * ClassName: ItemLongClickListener <br/>
 * Function: 查看详情
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private InfoMain main;
    
    ItemLongClickListener(InfoMain infoMain) {
        this.main = infoMain;
    }
    
     public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
         // This is the lowIndexOfKey key: -1 for state 36, -3 for 37, -4 for 38, and -2 for 33 or
         // any other state.
         int type = -2;
         if ((InfoMain.returnState == 34) || (InfoMain.returnState == 35)) {
             if ((position >= 0) && (position < this.main.groupItems.length)) {
                 // State 34 maps to key 1 and state 35 to key 2.
                 int type2 = InfoMain.returnState == 34 ? 1 : 2;
                 int loaded = MyApp.config.indexOfItemByKey(type2, position);
                 // lines and lineFlag are cleared only on a real change, so re-selecting the same
                 // category keeps its loaded lines.
                 if (MyApp.config.selectedLine != loaded) {
                     MyApp.config.lineFlag = false;
                     MyApp.config.lines = null;
                     MyApp.config.lineText = null;
                     MyApp.config.lineName = null;
                     MyApp.config.lineSymbol = null;
                     MyApp.config.lineMarket = null;
                 }
                 MyApp.config.selectedLine = loaded;

                 this.main.finish();
                 Intent intent = new Intent();
                 intent.setClass(this.main, InfoTitles.class);
                 Bundle bundle = new Bundle();
                 bundle.putInt("returnstate", InfoMain.returnState);
                 intent.putExtras(bundle);
                 this.main.startActivity(intent);
                 this.main.overridePendingTransition(R.anim.activity_from_right_in, R.anim.activity_from_right_out);
             }
         } else if ((position >= 0) && (position < this.main.groupItems.length)) {
             // 状态33时保持-2
             if (InfoMain.returnState == 36) {
                 type = -1;
             } else if (InfoMain.returnState != 33) {
                 if (InfoMain.returnState == 37) {
                     type = -3;
                 } else if (InfoMain.returnState == 38) {
                     type = -4;
                 }
             }
             int loaded = MyApp.config.lowIndexOfKey(type, position);
             // The same rule applies for lowItems: the cache is dropped only when selectedLowIndex
             // actually changes.
             if (MyApp.config.selectedLowIndex != loaded) {
                 MyApp.config.lineFlag = false;
                 MyApp.config.lines = null;
                 MyApp.config.lineText = null;
                 MyApp.config.lineName = null;
                 MyApp.config.lineSymbol = null;
                 MyApp.config.lineMarket = null;
             }
             MyApp.config.selectedLowIndex = loaded;

             this.main.finish();
             Intent intent = new Intent();
             intent.setClass(this.main, InfoTitles.class);
             Bundle bundle = new Bundle();
             bundle.putInt("returnstate", InfoMain.returnState);
             intent.putExtras(bundle);
             this.main.startActivity(intent);
             this.main.overridePendingTransition(R.anim.activity_from_right_in, R.anim.activity_from_right_out);
         }
         // Returning true consumes the long press, so no ordinary item click follows it.
         return true;
     }
     
}
