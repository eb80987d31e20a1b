package com.telrazo.stock.activity;

import android.view.View;

/**
 * Sector stocks: the back button returns to the sector list, as the back key does.
 */
final class RankGroupsBackClick implements View.OnClickListener {
	private RankGroups groups;

	RankGroupsBackClick(RankGroups groups) {
		this.groups = groups;
	}

	@Override
	public void onClick(View v) {
		MyApp.sessionValid = false;
		groups.finish();
		groups.startActivityBackward(groups, StockGroups.class);
	}
}
