/*
 * Applies a sort picked in the groups dialog. A different tech code resets paging and writes the
 * sort name into header column 1. The groups screen then rebuilds its title, rows and list and
 * requests its first page.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

final class RankGroupsSelectListener implements DialogInterface.OnClickListener {

    private GroupsClickListener host;

    RankGroupsSelectListener(GroupsClickListener host) {
        this.host = host;
    }

    public final void onClick(DialogInterface dialog, int item) {
        // Picking the sort already in use does nothing.
        if (RankGroups.sortType != MyApp.techCodes[item]) {
            RankGroups.defaultSortName = MyApp.sortNames[item];
            RankGroups.sortType = MyApp.techCodes[item];
            // The offset and the page cache are reset so that requestPage starts from offset 0
            // with no old rows.
            MyApp.config.pageOffset = 0;
            MyApp.config.allPages = null;
            this.host.groups.selectedIndex = 1;
            this.host.groups.adapter = null;
            this.host.groups.headerTexts[1] = RankGroups.defaultSortName;
            this.host.groups.listView.addItem(RankGroups.getLayoutId(), this.host.groups.headerIds, this.host.groups.headerTexts);
            this.host.groups.showTitle();
            this.host.groups.buildRows();
            this.host.groups.updateList();
            this.host.groups.windowFocused = true;
            this.host.groups.requestPage();
        }
    }
}
