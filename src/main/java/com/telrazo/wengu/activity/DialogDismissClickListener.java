/*
 * View click handler that dismisses the Dialog supplied at construction, so each instance is bound
 * to one dialog.
 */
package com.telrazo.wengu.activity;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
  private QuestionItemClickListener owner;
  private final Dialog dialog;

  DialogDismissClickListener(QuestionItemClickListener listener,
      Dialog dialog) {
    this.owner = listener;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
  }
}
