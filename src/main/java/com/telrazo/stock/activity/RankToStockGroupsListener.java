/*
 * Click handler that clears MyApp.sessionValid, finishes Rank and moves on to StockGroups through
 * Rank's startActivityForward helper.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class RankToStockGroupsListener implements View.OnClickListener {

	private Rank rank;
	
	RankToStockGroupsListener(Rank rank)
	{
		this.rank = rank;
	}
	
	@Override
	public void onClick(View v) {
		MyApp.sessionValid = false;
		rank.finish();
		rank.startActivityForward(rank, StockGroups.class);
	}
}
