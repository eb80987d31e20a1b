package com.telrazo.wengu.activity;

import android.view.View;

/**
 * Asks for the next page of the current tab.
 */
final class SetFlagClickListener implements View.OnClickListener {
  private Wengu owner;

  SetFlagClickListener(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void onClick(View view) {
    // Set first so the load that follows, which reads loadingMore, advances the page by one.
    owner.loadingMore = true;
    owner.fetchQuestions();
  }
}
