/*
 * Opens a tapped search result: it makes the chosen entry of MyApp.userSession.searchResults the
 * current question, then finishes FindQuestion and starts QuestionDetail.
 */
package com.telrazo.wengu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telrazo.stock.activity.MyApp;

final class QuestionItemClickListener2 implements AdapterView.OnItemClickListener {
    private FindQuestion findQuestion;

    QuestionItemClickListener2(FindQuestion find) {
        this.findQuestion = find;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions outside the current searchResults range are ignored, so a list that is out of
        // step with the session cannot index past its end.
        if (position >= 0 && position < MyApp.userSession.searchResults.size()) {
            // lastOpenedIndex holds the index opened last. Only a different row resets the cached
            // question, detail, answers and paging to page 1 of 1, so reopening the same row keeps
            // them.
            if (MyApp.userSession.lastOpenedIndex != position) {
                MyApp.userSession.lastOpenedIndex = position;
                MyApp.userSession.currentQuestion = null;
                MyApp.userSession.questionDetail = null;
                MyApp.userSession.answerPage = 1;
                MyApp.userSession.answerTotalPages = 1;
                MyApp.userSession.answers = null;
                MyApp.userSession.setCurrentQuestion(MyApp.userSession.searchResults.get(position));
            }
            // The detail screen opens only if currentQuestion is set; if setCurrentQuestion left
            // it null, the tap does nothing and FindQuestion stays open.
            if (MyApp.userSession.currentQuestion != null) {
                this.findQuestion.finish();
                Intent intent = new Intent();
                intent.setClass(this.findQuestion, QuestionDetail.class);
                this.findQuestion.startActivity(intent);
            }
        }
    }
}
