/*
 * Applies a rank sort picked in the dialog. A different tech code resets paging and writes the
 * sort name into header column 1. Rank then rebuilds its title, rows and list and loads data from
 * the start.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

final class RankItemsSelectListener implements DialogInterface.OnClickListener {

    private RankItemsDialogListener host;

    RankItemsSelectListener(RankItemsDialogListener host) {
        this.host = host;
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
            this.host.rank.loadType = 1;
            this.host.rank.listAdapter = null;
            this.host.rank.keyTitles[1] = Rank.priceChangeLabel;
            this.host.rank.listView.addItem(Rank.getRowLayoutId(), this.host.rank.columnIds, this.host.rank.keyTitles);
            this.host.rank.initTitle();
            this.host.rank.buildRows();
            this.host.rank.refreshList();
            this.host.rank.windowFocused = true;
            this.host.rank.loadMoreRankData();
        }
    }
}
