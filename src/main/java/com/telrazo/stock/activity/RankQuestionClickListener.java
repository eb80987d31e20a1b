/*
 * Opens the detail view for a tapped question. It resets the session's detail and answer paging
 * state, finishes Rank and starts QuestionDetail with "from" set to "Rank" and the question's id.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telrazo.protocol.QuestionItem2;
import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.QuestionDetail;

final class RankQuestionClickListener implements AdapterView.OnItemClickListener {

    private Rank activity;

    RankQuestionClickListener(Rank activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // questions must be non-null here, because its size is read before any other check.
        if (position >= 0 && position < MyApp.userSession.questions.size()) {
            UmengEvents.trackOptionalSelAnswer(activity, UmengEvents.rank);

            // The detail fields are cleared and paging is set to page 1 of 1, so the detail screen
            // does not show the previous question's answers.
            MyApp.userSession.currentQuestion = null;
            MyApp.userSession.questionDetail = null;
            MyApp.userSession.answerPage = 1;
            MyApp.userSession.answerTotalPages = 1;
            MyApp.userSession.answers = null;
            this.activity.finish();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("from", "Rank");
            QuestionItem2 questionItem = MyApp.userSession.questions
                    .get(position);
            // The id string is parsed to an int; an id that is not numeric throws
            // NumberFormatException before the detail screen starts.
            bundle
                    .putInt("qid", Integer.parseInt(questionItem.questionId));

            intent.putExtras(bundle);
            intent.setClass(this.activity, QuestionDetail.class);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.next_in, R.anim.main_out);
        }
    }
}
