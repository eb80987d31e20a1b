/*
 * Click handler that closes Wengu's login dialog and then opens the register dialog in its place.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
  private Wengu owner;

  DismissDialogClickListener(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void onClick(View view) {
    owner.loginDialog.dismiss();
    owner.showRegisterDialog();
  }
}
