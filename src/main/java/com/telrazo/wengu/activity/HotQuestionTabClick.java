/*
 * Switches Wengu to the hot-questions tab (index 1), clears the opened-question and answer state
 * in MyApp.userSession, and rebinds the list. A tap on the tab that is already active does
 * nothing.
 */
package com.telrazo.wengu.activity;

import android.view.View;

import com.telrazo.stock.activity.MyApp;

final class HotQuestionTabClick implements View.OnClickListener {
    private Wengu wengu;

    HotQuestionTabClick(Wengu wengu) {
        this.wengu = wengu;
    }

    public final void onClick(View view) {
        if (Wengu.currentTab != 1) {
            Wengu.currentTab = 1;
            this.wengu.updateTabs(Wengu.currentTab);

            // Any question opened from the previous tab is forgotten, and answer paging restarts
            // at page 1 of 1.
            MyApp.userSession.lastOpenedIndex = -1;
            MyApp.userSession.currentQuestion = null;
            MyApp.userSession.questionDetail = null;

            MyApp.userSession.answerPage = 1;
            MyApp.userSession.answerTotalPages = 1;
            MyApp.userSession.answers = null;

            // Dropping the adapter makes showList create a fresh one over the hot list.
            // Meanwhile the list shows empty.
            this.wengu.questionAdapter = null;

            this.wengu.listView.setAdapter(null);
            this.wengu.updateMoreVisibility(Wengu.currentTab);

            // Fetches the hot list if it is null or empty; otherwise it renders the cached list.
            this.wengu.loadIfEmpty();
        }
    }
}
