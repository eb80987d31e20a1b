/*
 * Loads the lines for the group just expanded in InfoMain's list and then shows downButton. States
 * 34 and 35 map the group position to an entry of MyApp.config.items through indexOfItemByKey and
 * store it in selectedLine. Every other state maps it into lowItems through lowIndexOfKey and
 * stores it in selectedLowIndex. A changed selection clears lines and the cached line details,
 * which forces fetchNews; otherwise the child rows are rebuilt from the lines already held.
 */
package com.telrazo.stock.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import java.util.ArrayList;

/**
 * 
 * ClassName: GroupExpandListener <br/>
 * Function: listview分组展开
 */
final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    private InfoMain main;

    GroupExpandListener(InfoMain infoMain) {
        this.main = infoMain;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        // This is the key for lowIndexOfKey: state 36 gives -1, 37 gives -3, 38 gives -4, and 33
        // or any other state keeps -2.
        int type = -2;
        if ((InfoMain.returnState == 34) || (InfoMain.returnState == 35)) {
            if ((groupPosition >= 0) && (groupPosition < this.main.groupItems.length)) {
                // State 34 maps to key 1 and state 35 to key 2.
                int type2 = InfoMain.returnState == 34 ? 1 : 2;
                int loaded = MyApp.config.indexOfItemByKey(type2, groupPosition);
                // Switching to a different group invalidates lines, so the null check below calls
                // fetchNews. Re-expanding the selected group keeps lines and only rebuilds the
                // child rows.
                if (MyApp.config.selectedLine != loaded) {
                    MyApp.config.lineFlag = false;
                    MyApp.config.lines = null;
                    MyApp.config.lineText = null;
                    MyApp.config.lineName = null;
                    MyApp.config.lineSymbol = null;
                    MyApp.config.lineMarket = null;
                }
                MyApp.config.selectedLine = loaded;
                if (MyApp.config.lines == null) {
                    this.main.fetchNews();
                } else {
                    this.main.childData = new ArrayList<>();
                    this.main.childData = this.main.buildChildData();
                }
                Button btn = (Button) this.main.findViewById(R.id.downButton);
                btn.setVisibility(View.VISIBLE);
            }
        } else if ((groupPosition >= 0) && (groupPosition < this.main.groupItems.length)) {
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
            // The group position is resolved with the state-dependent key chosen above.
            int loaded = MyApp.config.lowIndexOfKey(type, groupPosition);
            if (MyApp.config.selectedLowIndex != loaded) {
                MyApp.config.lineFlag = false;
                MyApp.config.lines = null;
                MyApp.config.lineText = null;
                MyApp.config.lineName = null;
                MyApp.config.lineSymbol = null;
                MyApp.config.lineMarket = null;
            }
            MyApp.config.selectedLowIndex = loaded;
            if (MyApp.config.lines == null) {
                this.main.fetchNews();
            } else {
                this.main.childData = new ArrayList<>();
                this.main.childData = this.main.buildChildData();
            }
            Button btn = (Button) this.main.findViewById(R.id.downButton);
            btn.setVisibility(View.VISIBLE);
        }
    }
}
