/*
 * Handles a pick in the board-type dialog. When the chosen entry differs from
 * RankGroups.sortRange, it stores the new title and range, resets paging and the adapter, rebuilds
 * the list and requests the first page again.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

final class BoardTypeSelectListener implements DialogInterface.OnClickListener {
	private RankGroups groups;

	BoardTypeSelectListener(RankGroups rankGroups) {
		groups = rankGroups;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which >= RankGroups.sortTypes.length) {
			return;
		}

		// Picking the range already in use changes nothing.
		if (RankGroups.sortRange != RankGroups.sortTypes[which])
		{
			RankGroups.groupTitle = RankGroups.sortNames[which];
			RankGroups.sortRange = RankGroups.sortTypes[which];
			MyApp.config.pageOffset = 0;
			MyApp.config.allPages = null;
			groups.selectedIndex = 1;
			groups.adapter = null;
			groups.showTitle();
			groups.buildRows();
			groups.updateList();
			groups.windowFocused = true;
			groups.requestPage();
		}
	}
}
