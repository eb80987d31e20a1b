/*
 * Closes the register dialog and, if the session then holds no auth token, switches to tab 1,
 * clears cached question and answer state, drops the list adapter and reloads.
 */
package com.telrazo.wengu.activity;

import android.text.TextUtils;
import android.view.View;

import com.telrazo.stock.activity.MyApp;

final class ClearSessionClickListener implements View.OnClickListener {
  private Wengu owner;

  ClearSessionClickListener(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void onClick(View view) {
    owner.hideSoftKeyboards();
    owner.registerDialog.dismiss();
    if(TextUtils.isEmpty(MyApp.userSession.authToken)) {
      Wengu.currentTab = 1;
      owner.updateTabs(Wengu.currentTab);
      // -1 matches no row index, so the next tap in WenguItemClickListener resets detail state.
      MyApp.userSession.lastOpenedIndex = -1;
      MyApp.userSession.currentQuestion = null;
      MyApp.userSession.questionDetail = null;
      MyApp.userSession.answerPage = 1;
      MyApp.userSession.answerTotalPages = 1;
      MyApp.userSession.answers = null;
      owner.questionAdapter = null;
      owner.listView.setAdapter(null);
      owner.updateMoreVisibility(Wengu.currentTab);
      owner.loadIfEmpty();
    }
  }
}
