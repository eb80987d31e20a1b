/*
 * Applies a ranking type chosen in a dialog. The button index selects entries from the parallel
 * arrays MyApp.techCodes and MyApp.sortNames. If the type is new, the paging state and list are
 * reset and the first page of ranking data is requested.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

/**
 * 对话框按钮监听器
 */
final class RankDialogSelectListener implements DialogInterface.OnClickListener {

	private RankTitleClickListener rankTitleClickListener;

	RankDialogSelectListener(RankTitleClickListener rankTitleClickListener) {
		this.rankTitleClickListener = rankTitleClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Choosing the type already shown does nothing, so no reload happens.
		if (Rank.rankType != MyApp.techCodes[which]) {
			Rank.priceChangeLabel = MyApp.sortNames[which];
			Rank.rankType = MyApp.techCodes[which];
			// Paging restarts at offset 0 and cached pages are dropped, so old rows are not mixed
			// with the new type.
			MyApp.config.pageOffset = 0;
			MyApp.config.allPages = null;
			rankTitleClickListener.activity.loadType = 1;
			rankTitleClickListener.activity.listAdapter = null;
			// Header column 1 takes the new label before addItem and initTitle redraw the header.
			rankTitleClickListener.activity.keyTitles[1] = Rank.priceChangeLabel;
			rankTitleClickListener.activity.listView.addItem(
					Rank.getRowLayoutId(),
					rankTitleClickListener.activity.columnIds,
					rankTitleClickListener.activity.keyTitles);
			rankTitleClickListener.activity.initTitle();
			rankTitleClickListener.activity.buildRows();
			rankTitleClickListener.activity.refreshList();
			// windowFocused is set before loading, so a failed request can still show its error
			// dialog.
			rankTitleClickListener.activity.windowFocused = true;
			rankTitleClickListener.activity.loadMoreRankData();
		}
	}
}
