package com.telrazo.stock.activity;

import android.content.DialogInterface;

final class RankSelectListener implements DialogInterface.OnClickListener {

    private Rank activity;

    RankSelectListener(Rank activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int item) {
        // Picking the current rank type does nothing. Otherwise paging restarts at page 0 with no
        // rows, header column 1 takes the new label and the first page is requested. item indexes
        // techCodes and sortNames.
        if (Rank.rankType != MyApp.techCodes[item]) {
            Rank.priceChangeLabel = MyApp.sortNames[item];
            Rank.rankType = MyApp.techCodes[item];
            MyApp.config.pageNumber = 0;
            MyApp.config.stockItems = null;
            this.activity.loadType = 1;
            this.activity.listAdapter = null;
            this.activity.headerTitles[1] = Rank.priceChangeLabel;
            this.activity.listView.setData(Rank.getRowLayoutId(), this.activity.headerViewIds, this.activity.headerTitles);
            this.activity.initTitle();
            this.activity.buildRows();
            this.activity.refreshList();
            this.activity.refreshPending = true;
            this.activity.loadMoreRankData();
        }
    }
}
