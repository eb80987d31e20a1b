/*
 * Click handler that closes QuestionDetail and moves forward to Rank through the activity's
 * startActivityForward helper.
 */
package com.telrazo.wengu.activity;

import android.view.View;

import com.telrazo.stock.activity.Rank;

final class RankClickListener implements View.OnClickListener {
  private QuestionDetail owner;

  RankClickListener(QuestionDetail detail) {
    this.owner = detail;
  }

  @Override
  public final void onClick(View view) {
    owner.finish();
    owner.startActivityForward(owner, Rank.class);
  }
}
