package com.telrazo.stock.activity;

import android.view.View;

/**
 * Switches from the rank screen to the market list Quote.
 */
final class RankToQuoteListener implements View.OnClickListener {

	private Rank rank;
	
	RankToQuoteListener(Rank rank)
	{
		this.rank = rank;
	}
	
	@Override
	public void onClick(View v) {
		MyApp.sessionValid = false;
		rank.finish();
		rank.startActivityForward(rank, Quote.class);
	}
}
