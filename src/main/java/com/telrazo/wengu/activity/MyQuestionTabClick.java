/*
 * Switches Wengu to the my-questions tab (index 0), clears the opened-question and answer state in
 * MyApp.userSession, and rebinds the list; a tap on the active tab is ignored.
 */
package com.telrazo.wengu.activity;

import android.view.View;

import com.telrazo.stock.activity.MyApp;

final class MyQuestionTabClick implements View.OnClickListener {
    private Wengu wengu;

    MyQuestionTabClick(Wengu wengu) {
        this.wengu = wengu;
    }

    public final void onClick(View view) {
        if (Wengu.currentTab != 0) {
            Wengu.currentTab = 0;
            this.wengu.updateTabs(Wengu.currentTab);

            MyApp.userSession.lastOpenedIndex = -1;
            MyApp.userSession.currentQuestion = null;
            MyApp.userSession.questionDetail = null;

            MyApp.userSession.answerPage = 1;
            MyApp.userSession.answerTotalPages = 1;
            MyApp.userSession.answers = null;

            // Dropping the adapter makes showList create a fresh one over the my-questions
            // list.
            this.wengu.questionAdapter = null;

            this.wengu.listView.setAdapter(null);
            this.wengu.updateMoreVisibility(Wengu.currentTab);

            // Without an authToken this only opens the login dialog and leaves the list empty;
            // otherwise the list is fetched or rendered from the cache.
            this.wengu.loadIfEmpty();
        }
    }
}
