/*
 * Cancels login by closing the dialog and forcing Wengu onto the hot-questions tab, with the same
 * session reset that HotQuestionTabClick performs.
 */
package com.telrazo.wengu.activity;

import android.view.View;

import com.telrazo.stock.activity.MyApp;

final class LoginCancelClick implements View.OnClickListener {
    private Wengu wengu;

    LoginCancelClick(Wengu wengu) {
        this.wengu = wengu;
    }

    public final void onClick(View view) {
        wengu.hideSoftKeyboards();

        wengu.loginDialog.dismiss();

        // Unlike the tab click, this runs even when tab 1 is already active. Because loadIfEmpty
        // opens the login dialog on tab 0 without a token, cancelling lands here.
        Wengu.currentTab = 1;
        wengu.updateTabs(Wengu.currentTab);

        MyApp.userSession.lastOpenedIndex = -1;
        MyApp.userSession.currentQuestion = null;
        MyApp.userSession.questionDetail = null;

        MyApp.userSession.answerPage = 1;
        MyApp.userSession.answerTotalPages = 1;
        MyApp.userSession.answers = null;

        wengu.questionAdapter = null;
        wengu.listView.setAdapter(null);

        wengu.updateMoreVisibility(Wengu.currentTab);

        wengu.loadIfEmpty();
    }
}
