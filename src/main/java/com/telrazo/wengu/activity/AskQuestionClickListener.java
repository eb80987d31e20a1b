/*
 * Click handler on the Wengu screen that records an analytics event through UmengEvents, then
 * opens the AskQuestion activity with a bottom-to-top slide transition.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.content.Intent;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class AskQuestionClickListener implements View.OnClickListener {
  private Wengu owner;

  AskQuestionClickListener(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void onClick(View view) {
    UmengEvents.trackOptionalWytw(owner, UmengEvents.wengu);
    Intent intent = new Intent();
    intent.setClass(owner, AskQuestion.class);
    owner.startActivity(intent);
    // Called after startActivity so the slide applies to this launch.
    owner.overridePendingTransition(R.anim.slide_in_bottom,
        R.anim.slide_out_top);
  }
}
