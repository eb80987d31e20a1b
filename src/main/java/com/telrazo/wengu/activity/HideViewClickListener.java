/*
 * Click handler that removes the clicked view from layout, makes it unfocusable and disabled, then
 * calls Wengu.loadIfEmpty.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class HideViewClickListener implements View.OnClickListener {
  private Wengu owner;

  HideViewClickListener(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void onClick(View view) {
    view.setVisibility(View.GONE);
    view.setFocusable(false);
    view.setEnabled(false);
    owner.loadIfEmpty();
  }
}
