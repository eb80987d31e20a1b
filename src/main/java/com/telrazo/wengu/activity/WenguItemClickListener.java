/*
 * Item-tap handler for Wengu's list that takes the row from the session list of the current tab,
 * makes it the session's current question and opens QuestionDetail with the tab as the "state"
 * extra. It closes Wengu before the new activity starts.
 */
package com.telrazo.wengu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telrazo.protocol.QuestionItem;
import com.telrazo.stock.activity.MyApp;

import java.util.ArrayList;
import java.util.List;

final class WenguItemClickListener implements AdapterView.OnItemClickListener {
  private Wengu owner;

  WenguItemClickListener(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void onItemClick(AdapterView adapterView, View view, int index,
      long id) {

    // On tab 2 or any other tab the list stays empty, so every tap returns at the bounds check.
    List<QuestionItem> list = new ArrayList<QuestionItem>();
    if (Wengu.currentTab == 0)
      list = MyApp.userSession.myQuestions;
    else if (Wengu.currentTab == 1)
      list = MyApp.userSession.hotQuestions;

    if (index < 0 || index >= list.size())
      return;

    // Detail state is reset only when the index differs from lastOpenedIndex. Re-tapping the same
    // row keeps the loaded question, answers and answer page.
    if (MyApp.userSession.lastOpenedIndex != index) {
      MyApp.userSession.lastOpenedIndex = index;
      MyApp.userSession.currentQuestion = null;
      MyApp.userSession.questionDetail = null;
      MyApp.userSession.answerPage = 1;
      MyApp.userSession.answerTotalPages = 1;
      MyApp.userSession.answers = null;
      MyApp.userSession.setCurrentQuestion(list.get(index));
    }
    // If setCurrentQuestion leaves currentQuestion null, nothing opens; e.g. a tap on row 3 after
    // row 1 clears it first, so a failed set stops here.
    if (MyApp.userSession.currentQuestion == null)
      return;

    owner.finish();
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putInt("state", Wengu.currentTab);
    intent.putExtras(bundle);
    intent.setClass(owner, QuestionDetail.class);
    owner.startActivity(intent);
  }
}
