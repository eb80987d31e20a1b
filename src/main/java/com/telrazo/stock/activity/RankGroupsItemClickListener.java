/*
 * Handles a tap on a row of the rank list. It makes that row's entry the current page in
 * MyApp.config. Unless the questions on screen already belong to that entry, it updates the vote
 * title, clears the old questions and the list adapter, and asks RankGroups to fetch questions for
 * the new stock.
 */
package com.telrazo.stock.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.util.UmengEvents;

final class RankGroupsItemClickListener implements AdapterView.OnItemClickListener {

	private RankGroups groups;

	RankGroupsItemClickListener(RankGroups groups) {
		this.groups = groups;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Position must index into MyApp.config.allPages.
		if (position >= 0 && position < MyApp.config.allPages.length) {
			UmengEvents.trackOptionalSelData(groups, UmengEvents.rankGroups);
			// The check below reads the page that setCurrentPage makes current, built from the
			// row's stockType, name and text.
			MyApp.config.setCurrentPage(MyApp.config.allPages[position].stockType, MyApp.config.allPages[position].name, MyApp.config.allPages[position].text);

			// the questions already shown belong to the selected stock
			if (TechCache.isBoardOne(MyApp.config.currentPage.stockType) ? RankGroups.currentName.contains("\u5927\u76D8") && MyApp.userSession.questions != null
							&& MyApp.userSession.questions.size() > 0 : RankGroups.currentName.equals(MyApp.config.currentPage.text) && MyApp.userSession.questions != null
							&& MyApp.userSession.questions.size() > 0)
				return;

			// RankGroups.currentName records whose questions are shown. It holds a fixed name for
			// board-one pages and the page text otherwise, and the check above compares against
			// it.
			if (TechCache.isBoardOne(MyApp.config.currentPage.stockType))
				RankGroups.currentName = "\u5927\u76D8";
			else
				RankGroups.currentName = MyApp.config.currentPage.text;

			groups.voteTitle.setText((new StringBuilder(String.valueOf(RankGroups.currentName))).append(" \u6295\u987E\u56DE\u7B54\uff1A").toString());
			// Old questions and the adapter are cleared before fetchQuestions fills them again.
			if (MyApp.userSession.questions != null)
				MyApp.userSession.questions.clear();
			((ListView) groups.findViewById(R.id.questionList)).setAdapter(null);
			groups.fetchQuestions();
		}
	}
}
