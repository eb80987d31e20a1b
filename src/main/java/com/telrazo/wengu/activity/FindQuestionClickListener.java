/*
 * Click handler that logs a search analytics event, resets the session's search paging, closes
 * Wengu and opens FindQuestion with a bottom-to-top slide.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.content.Intent;
import android.view.View;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.util.UmengEvents;

final class FindQuestionClickListener implements View.OnClickListener {
  private Wengu owner;

  FindQuestionClickListener(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void onClick(View view) {
    UmengEvents.trackSearchWengu(owner);
    // Resets paging to page 1 of 1 with no cached results before the search screen opens.
    MyApp.userSession.searchPage = 1;
    MyApp.userSession.searchTotalPages = 1;
    MyApp.userSession.searchResults = null;
    owner.finish();
    Intent intent = new Intent();
    intent.setClass(owner, FindQuestion.class);
    owner.startActivity(intent);
    owner.overridePendingTransition(R.anim.slide_in_bottom,
        R.anim.slide_out_top);
  }
}
