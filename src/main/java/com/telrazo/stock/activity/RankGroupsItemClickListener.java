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
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// Position must index into MyApp.config.rankItems.
		if (i >= 0 && i < MyApp.config.rankItems.length) {
			UmengEvents.trackOptionalSelData(groups, UmengEvents.rankGroups);
			MyApp.config.selectStock(MyApp.config.rankItems[i].type, MyApp.config.rankItems[i].code, MyApp.config.rankItems[i].name);

			// the questions already shown belong to the selected stock
			if (TechCache.isBoardOne(MyApp.config.currentStock.typeA) ? RankGroups.questionTarget.contains("\u5927\u76D8") && MyApp.userSession.questions != null
							&& MyApp.userSession.questions.size() > 0 : RankGroups.questionTarget.contains(MyApp.config.currentStock.text) && MyApp.userSession.questions != null
							&& MyApp.userSession.questions.size() > 0)
				return;

			if (TechCache.isBoardOne(MyApp.config.currentStock.typeA))
				RankGroups.questionTarget = "\u5927\u76D8";
			else
				RankGroups.questionTarget = MyApp.config.currentStock.text;

			groups.voteTitle.setText((new StringBuilder(String.valueOf(RankGroups.questionTarget))).append(" \u6295\u987E\u56DE\u7B54\uff1A").toString());
			// Old questions and the adapter are cleared before buildAccountJson fills them again.
			if (MyApp.userSession.questions != null)
				MyApp.userSession.questions.clear();
			((ListView) groups.findViewById(R.id.questionList)).setAdapter(null);
			groups.buildAccountJson();
		}
	}
}
