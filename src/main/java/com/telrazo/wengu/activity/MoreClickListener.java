/*
 * Click handler that closes QuestionDetail and opens the More activity with a slow right-to-left
 * slide, passing the extra "form" set to "Wengu".
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.content.Intent;
import android.view.View;

import com.telrazo.stock.activity.More;

final class MoreClickListener implements View.OnClickListener {
  private QuestionDetail owner;

  MoreClickListener(QuestionDetail detail) {
    this.owner = detail;
  }

  @Override
  public final void onClick(View view) {
    owner.finish();
    Intent intent = new Intent();
    intent.putExtra("form", "Wengu");
    intent.setClass(owner, More.class);
    owner.startActivity(intent);
    // Called right after startActivity so the slide applies to this transition.
    owner.overridePendingTransition(R.anim.slow_slide_in_right,
        R.anim.slow_slide_out_left);
  }
}
