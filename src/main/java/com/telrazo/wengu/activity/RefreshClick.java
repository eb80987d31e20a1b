/*
 * Reloads the current Wengu tab from page 1. It clears that tab's cached list and page counters in
 * MyApp.userSession, drops the matching adapter, and starts a fetch. The caches of the other tabs
 * stay intact.
 */
package com.telrazo.wengu.activity;

import android.text.TextUtils;
import android.view.View;

import com.telrazo.stock.activity.MyApp;

final class RefreshClick implements View.OnClickListener {
    private Wengu wengu;

    RefreshClick(Wengu wengu) {
        this.wengu = wengu;
    }

    public final void onClick(View view) {
        if (Wengu.currentTab == 0) {
            MyApp.userSession.myQuestionPage = 1;
            MyApp.userSession.myQuestionTotalPages = 1;
            MyApp.userSession.myQuestions = null;
            this.wengu.questionAdapter = null;
        } else if (Wengu.currentTab == 1) {
            MyApp.userSession.hotPage = 1;
            MyApp.userSession.hotTotalPages = 1;
            MyApp.userSession.hotQuestions = null;
            this.wengu.questionAdapter = null;
        } else {
            MyApp.userSession.touguPage = 1;
            MyApp.userSession.touguTotalPages = 1;
            MyApp.userSession.touguUsers = null;
            this.wengu.expertAdapter = null;
        }

        this.wengu.loadingMore = false;

        // Tab 0 needs an authToken, so without one the login dialog opens instead of a fetch.
        if ((Wengu.currentTab == 0)
                && (TextUtils.isEmpty(MyApp.userSession.authToken))) {
            this.wengu.showLoginDialog();
        } else {
            this.wengu.fetchQuestions();
        }
    }
}
