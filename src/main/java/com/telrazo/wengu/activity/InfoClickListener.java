/*
 * Click handler that closes the QuestionDetail screen and moves forward to InfoMain through the
 * activity's own startActivityForward helper.
 */
package com.telrazo.wengu.activity;

import android.view.View;

import com.telrazo.stock.activity.InfoMain;

final class InfoClickListener implements View.OnClickListener {
  private QuestionDetail owner;

  InfoClickListener(QuestionDetail detail) {
    this.owner = detail;
  }

  @Override
  public final void onClick(View view) {
    owner.finish();
    owner.startActivityForward(owner, InfoMain.class);
  }
}
