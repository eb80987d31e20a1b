package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;

/**
 * Sector stocks: opens the stock search with state 24, so its back key returns here.
 */
final class RankGroupsToFindStockClick implements View.OnClickListener {
	private RankGroups groups;

	RankGroupsToFindStockClick(RankGroups groups) {
		this.groups = groups;
	}

	@Override
	public void onClick(View v) {
		UmengEvents.trackSearchStock(groups);
		MyApp.sessionValid = false;
		groups.finish();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("state", 24);
		intent.putExtras(bundle);
		intent.setClass(groups, FindStock.class);
		groups.startActivity(intent);
		groups.overridePendingTransition(R.anim.push_tofindstock_in, R.anim.push_tofindstock_out);
	}
}
