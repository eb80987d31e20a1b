/*
 * Turns a tapped group row into a RankGroups screen. The row index selects an entry of
 * MyApp.config.blocks, whose blockType and name become the sortRange and info extras. StockGroups
 * is then finished and RankGroups started.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class StockGroupsItemClickListener implements AdapterView.OnItemClickListener {
	private StockGroups groups;

	StockGroupsItemClickListener(StockGroups groups) {
		this.groups = groups;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Indexes outside blocks are rejected. blocks is read without a null check, so it must be
		// loaded before any row can be tapped.
		if (position < 0 || position >= MyApp.config.blocks.length) {
			return;
		}
		
		MyApp.sessionValid = false;
		groups.finish();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putByte("sortRange", MyApp.config.blocks[position].blockType);
		bundle.putString("info", MyApp.config.blocks[position].name);
		intent.putExtras(bundle);
		intent.setClass(groups, RankGroups.class);
		
		groups.startActivity(intent);
		groups.overridePendingTransition(R.anim.activity_from_right_in, R.anim.activity_from_right_out);
		groups.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}
}
