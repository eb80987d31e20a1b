package com.telrazo.stock.activity;

import android.content.DialogInterface;

final class RankItemsSelectListener implements DialogInterface.OnClickListener {

    private RankItemsDialogListener host;

    RankItemsSelectListener(RankItemsDialogListener host) {
        this.host = host;
    }

    public final void onClick(DialogInterface dialog, int item) {
        // Picking the current rank type does nothing. Otherwise paging resets, header column 1
        // takes the new label and the first page is requested. item indexes techCodes and
        // sortNames.
        if (Rank.rankType != MyApp.techCodes[item]) {
            Rank.priceChangeLabel = MyApp.sortNames[item];
            Rank.rankType = MyApp.techCodes[item];
            MyApp.config.pageNumber = 0;
            MyApp.config.stockItems = null;
            this.host.rank.loadType = 1;
            this.host.rank.listAdapter = null;
            this.host.rank.headerTitles[1] = Rank.priceChangeLabel;
            this.host.rank.listView.setData(Rank.getRowLayoutId(), this.host.rank.headerViewIds, this.host.rank.headerTitles);
            this.host.rank.initTitle();
            this.host.rank.buildRows();
            this.host.rank.refreshList();
            this.host.rank.refreshPending = true;
            this.host.rank.loadMoreRankData();
        }
    }
}
