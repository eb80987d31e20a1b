/*
 * Click handler that opens a dialog titled with the rank category string and listing the
 * menu_rank_item array. The choice goes to RankItemsSelectListener, which is given this listener.
 */
package com.telrazo.stock.activity;

import android.app.AlertDialog;
import android.view.View;

final class RankItemsDialogListener implements View.OnClickListener {

	final Rank rank;
	
	RankItemsDialogListener(Rank rank)
	{
		this.rank = rank;
	}
	
	@Override
	public final void onClick(View v) {
		new AlertDialog.Builder(rank)
				.setTitle(R.string.rank_category)
				.setItems(R.array.menu_rank_item,
						new RankItemsSelectListener(this))
				.show();
	}
}
