package com.telrazo.stock.activity;

import android.app.AlertDialog;
import android.view.View;

final class InfoMainSubscribeClick implements android.view.View.OnClickListener {

    InfoMainSubscribeClick(InfoMain main) {
        this.main = main;
    }

    public final void onClick(View view) {
        // returnState is static, so the selected tab is shared by every InfoMain instance.
        if (InfoMain.returnState == 32) return;

        InfoMain.returnState = 32;
        main.updateTabStyles();

        // Caches are cleared before the subscription check, so a refused tap still leaves them
        // empty.
        MyApp.config.lineFlag = false;
        MyApp.config.lines = null;
        MyApp.config.lineText = null;
        MyApp.config.lineName = null;
        MyApp.config.lineSymbol = null;
        MyApp.config.lineMarket = null;
        MyApp.config.selectedLine = -1;

        // With items loaded but 16837 absent, the prompt shows and buildAccountJson is skipped; a
        // second tap then returns at the first check. With items null, selectedLine stays -1.
        if (MyApp.config.items != null) {
            int index = MyApp.config.indexOfItemId(16837);
            if (index < 0) {
                new AlertDialog
                    .Builder(main)
                    .setTitle("信息")
                    .setMessage("您还没有订购该栏目，请订购！")
                    .setPositiveButton("确定", new DialogDismissListener(this))
                    .show();
                return;
            } else {
                MyApp.config.selectedLine = index;
            }
        }

        main.buildAccountJson();
    }

    private InfoMain main;
}
