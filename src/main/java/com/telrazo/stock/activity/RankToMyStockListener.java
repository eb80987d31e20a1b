/*
 * Click handler that logs a menu event tagged with the rank source, clears MyApp.sessionValid,
 * finishes Rank and moves on to myStock through startActivityForward.
 */
package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class RankToMyStockListener implements View.OnClickListener {

	private Rank rank;
	
	RankToMyStockListener(Rank rank)
	{
		this.rank = rank;
	}
	
	@Override
	public void onClick(View v) {
		UmengEvents.trackMenuZx(rank, UmengEvents.rank);
		MyApp.sessionValid = false;
		rank.finish();
		rank.startActivityForward(rank, myStock.class);
	}
}
