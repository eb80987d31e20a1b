package com.telrazo.stock.activity;

import android.view.View;

/**
 * Sector stocks: the refresh button reloads the sector's stocks from the first page.
 */
final class RankGroupsResetClick implements View.OnClickListener {
	private RankGroups groups;

	RankGroupsResetClick(RankGroups groups) {
		this.groups = groups;
	}

	@Override
	public void onClick(View v) {
		MyApp.config.pageOffset = 0;
		MyApp.config.allPages = null;
		groups.windowFocused = true;
		groups.requestPage();
	}
}
