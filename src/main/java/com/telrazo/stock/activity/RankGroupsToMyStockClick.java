package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.util.UmengEvents;

/**
 * Sector stocks bottom bar: opens the watch list.
 */
final class RankGroupsToMyStockClick implements View.OnClickListener {
	private RankGroups groups;

	RankGroupsToMyStockClick(RankGroups groups) {
		this.groups = groups;
	}

	@Override
	public void onClick(View v) {
		UmengEvents.trackMenuZx(groups, UmengEvents.rankGroups);
		MyApp.sessionValid = false;
		groups.finish();
		groups.startActivityForward(groups, myStock.class);
	}
}
