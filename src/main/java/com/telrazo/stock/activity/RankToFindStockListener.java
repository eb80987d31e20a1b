/*
 * Click handler that logs a search event, clears MyApp.sessionValid, closes Rank and opens
 * FindStock with the extra "state" set to 18.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class RankToFindStockListener implements View.OnClickListener {

	private Rank rank;
	
	RankToFindStockListener(Rank rank)
	{
		this.rank = rank;
	}
	
	@Override
	public void onClick(View v) {
		UmengEvents.trackSearchStock(rank);
		MyApp.sessionValid = false;
		rank.finish();
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("state", 18);
		intent.putExtras(bundle);
		intent.setClass(rank, FindStock.class);
		rank.startActivity(intent);
		// overridePendingTransition is called right after startActivity so that the slide
		// animation applies to this switch.
		rank.overridePendingTransition(R.anim.push_tofindstock_in,
				R.anim.push_tofindstock_out);
	}
}
