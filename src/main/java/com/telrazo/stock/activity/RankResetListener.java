/*
 * Click handler that reloads Rank from the start: it clears the page offset and cached pages, sets
 * load type 1 and starts loading.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class RankResetListener implements View.OnClickListener {

	private Rank rank;
	
	RankResetListener(Rank rank)
	{
		this.rank = rank;
	}
	
	@Override
	public final void onClick(View v) {
		MyApp.config.pageOffset = 0;
		MyApp.config.allPages = null;
		rank.loadType = 1;
		rank.loadMoreRankData();
	}
}
