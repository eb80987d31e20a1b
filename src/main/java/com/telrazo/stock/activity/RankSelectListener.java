/*
 * Applies a rank sort picked in the dialog. A different tech code resets paging and writes the
 * sort name into header column 1. Rank then rebuilds its title, rows and list and loads data from
 * the start.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

final class RankSelectListener implements DialogInterface.OnClickListener {

    private Rank activity;

    RankSelectListener(Rank activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int item) {
        // Picking the sort already in use does nothing.
        if (Rank.rankType != MyApp.techCodes[item]) {
            Rank.priceChangeLabel = MyApp.sortNames[item];
            Rank.rankType = MyApp.techCodes[item];
            // The offset and the page cache are reset, and loadType is set to 1, before the
            // reload.
            MyApp.config.pageOffset = 0;
            MyApp.config.allPages = null;
            this.activity.loadType = 1;
            this.activity.listAdapter = null;
            this.activity.keyTitles[1] = Rank.priceChangeLabel;
            this.activity.listView.addItem(Rank.getRowLayoutId(), this.activity.columnIds, this.activity.keyTitles);
            this.activity.initTitle();
            this.activity.buildRows();
            this.activity.refreshList();
            this.activity.windowFocused = true;
            this.activity.loadMoreRankData();
        }
    }
}
