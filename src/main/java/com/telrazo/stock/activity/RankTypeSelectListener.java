/*
 * Handles a pick in the sort-type dialog of RankGroups. A new choice from MyApp.techCodes becomes
 * RankGroups.sortType, and its name from MyApp.sortNames goes into the second header column.
 * Paging, the adapter and the list are then reset, and the first page is requested again. Picking
 * the current type does nothing.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

final class RankTypeSelectListener implements DialogInterface.OnClickListener {
	
	private RankGroups groups;

	RankTypeSelectListener(RankGroups rankGroups) {
		groups = rankGroups;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (RankGroups.sortType != MyApp.techCodes[which]) {
			RankGroups.defaultSortName = MyApp.sortNames[which];
			RankGroups.sortType = MyApp.techCodes[which];
			MyApp.config.pageOffset = 0;
			MyApp.config.allPages = null;
			groups.selectedIndex = 1;
			groups.adapter = null;
			groups.headerTexts[1] = RankGroups.defaultSortName;
			groups.listView.addItem(RankGroups.getLayoutId(), groups.headerIds, groups.headerTexts);
			groups.showTitle();
			groups.buildRows();
			groups.updateList();
			groups.windowFocused = true;
			groups.requestPage();
		}
	}
}
