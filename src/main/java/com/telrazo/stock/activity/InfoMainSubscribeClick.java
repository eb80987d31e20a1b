/*
 * Handles a tap on the InfoMain tab tied to item 16837. When that tab is not already active and
 * the item is available, it makes state 32 current, drops the cached line data in MyApp.config,
 * points selectedLine at that item and redraws the list.
 */
package com.telrazo.stock.activity;

import android.app.AlertDialog;
import android.view.View;

final class InfoMainSubscribeClick implements android.view.View.OnClickListener {

    InfoMainSubscribeClick(InfoMain main) {
        this.main = main;
    }

    public final void onClick(View view) {
        // Tapping the tab that is already active does nothing.
        if (InfoMain.returnState == 32) return;

        // With items loaded but 16837 absent, the prompt shows and the current tab stays.
        if (MyApp.config.items != null && MyApp.config.indexOfItemId(16837) < 0) {
            new AlertDialog
                .Builder(main)
                .setTitle("信息")
                .setMessage("您还没有订购该栏目，请订购！")
                .setPositiveButton("确定", new DialogDismissListener(this))
                .show();
            return;
        }

        InfoMain.returnState = 32;
        main.updateTabStyles();

        // The line data of the previous selection is reset before the new index is chosen.
        MyApp.config.lineFlag = false;
        MyApp.config.lines = null;
        MyApp.config.lineText = null;
        MyApp.config.lineName = null;
        MyApp.config.lineSymbol = null;
        MyApp.config.lineMarket = null;
        MyApp.config.selectedLine = -1;

        // With items null, selectedLine stays -1.
        if (MyApp.config.items != null) {
            MyApp.config.selectedLine = MyApp.config.indexOfItemId(16837);
        }

        main.showList();
    }

    private InfoMain main;
}
