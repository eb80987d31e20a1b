/*
 * Leaves RankGroups for the More screen. The tap is logged, RankGroups finishes, and More starts
 * with "form" set to "RankGroups" and a push-left transition.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class RankMoreClickListener implements View.OnClickListener {

	private RankGroups groups;

	RankMoreClickListener(RankGroups rankGroups) {
		groups = rankGroups;
	}

	@Override
	public final void onClick(View view) {
		UmengEvents.trackMenuMore(groups, UmengEvents.rankGroups);
		groups.finish();
		Intent intent = new Intent();
		intent.putExtra("form", "RankGroups");
		intent.setClass(groups, More.class);
		groups.startActivity(intent);
		groups.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}
}
