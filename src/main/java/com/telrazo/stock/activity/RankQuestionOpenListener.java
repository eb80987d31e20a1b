/*
 * Opens the detail screen for a tapped question in RankGroups. It clears the answers, question
 * detail and current question held in MyApp.userSession and resets answerPage to 1, so no earlier
 * question's data stays in the session. It then finishes RankGroups and passes the question id and
 * the source screen name to QuestionDetail.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telrazo.protocol.QuestionItem2;
import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.QuestionDetail;

final class RankQuestionOpenListener implements AdapterView.OnItemClickListener {

	private RankGroups groups;

	RankQuestionOpenListener(RankGroups rankGroups) {
		groups = rankGroups;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (position >= 0 && position < MyApp.userSession.questions.size()) {
			UmengEvents.trackOptionalSelAnswer(groups, UmengEvents.rankGroups);
			MyApp.userSession.answers = null;
			MyApp.userSession.questionDetail = null;
			MyApp.userSession.answerPage = 1;
			MyApp.userSession.answerPage = 1;
			MyApp.userSession.currentQuestion = null;

            groups.finish();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("from", "RankGroups");
			// questionId is a string parsed with Integer.parseInt, which throws
			// NumberFormatException if it is not numeric.
			bundle.putInt("qid", Integer.parseInt(((QuestionItem2) MyApp.userSession.questions.get(position)).questionId));
			intent.putExtras(bundle);
			intent.setClass(groups, QuestionDetail.class);
			groups.startActivity(intent);
			groups.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		}
	}
}
