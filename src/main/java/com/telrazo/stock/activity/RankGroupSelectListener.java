/*
 * Handles the group picker. An index inside mainTypeCodes switches the ranking type and reloads
 * from the first page. Any index past the end finishes Rank and opens StockGroups.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

final class RankGroupSelectListener implements DialogInterface.OnClickListener {

    private Rank activity;

    RankGroupSelectListener(Rank activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int item) {
        if (item < MyApp.mainTypeCodes.length) {
            // Picking the type already in use does nothing at all.
            if (Rank.defaultRankType != MyApp.mainTypeCodes[item]) {
                Rank.indexLabel = MyApp.menuNames[item];
                Rank.defaultRankType = MyApp.mainTypeCodes[item];
                // The offset and the page cache are reset, so the reload starts at offset 0.
                // Header column 0 gets the new label before the title and rows are rebuilt.
                MyApp.config.pageOffset = 0;
                MyApp.config.allPages = null;
                this.activity.loadType = 1;
                this.activity.listAdapter = null;
                this.activity.keyTitles[0] = Rank.indexLabel;
                this.activity.listView.addItem(Rank.getRowLayoutId(), this.activity.columnIds, this.activity.keyTitles);
                this.activity.initTitle();
                this.activity.buildRows();
                this.activity.refreshList();
                this.activity.windowFocused = true;
                this.activity.loadMoreRankData();
            }
        } else {
            // With 3 type codes, for example, item 3 is the extra entry that leads here.
            MyApp.sessionValid = false;
            this.activity.finish();
            this.activity.startActivityForward(activity, StockGroups.class);
        }
    }
}
