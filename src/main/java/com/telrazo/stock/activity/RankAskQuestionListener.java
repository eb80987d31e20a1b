/*
 * Opens the AskQuestion screen from RankGroups for the current page in MyApp.config. It logs the
 * tap, clears MyApp.sessionValid, and builds a bundle. When TechCache.isBoardOne accepts the
 * page's stockType, the bundle holds only a fixed stock name; otherwise it holds the page name as
 * the code and the page text as the name. AskQuestion then starts with a slide transition.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.AskQuestion;

final class RankAskQuestionListener implements View.OnClickListener {
	
	private RankGroups groups;

	RankAskQuestionListener(RankGroups rankGroups) {
		groups = rankGroups;
	}

	@Override
	public final void onClick(View view) {
		UmengEvents.trackOptionalWytw(groups, UmengEvents.rankGroups);
		MyApp.sessionValid = false;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		
		if (TechCache.isBoardOne(MyApp.config.currentPage.stockType))
			bundle.putString("stockname", "\u5927\u76D8");
		else {
			bundle.putString("stockcode", MyApp.config.currentPage.name);
			bundle.putString("stockname", MyApp.config.currentPage.text);
		}

		intent.putExtras(bundle);
		intent.setClass(groups, AskQuestion.class);
		groups.startActivity(intent);
		groups.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}
}
