/*
 * Dialog button handler that closes its dialog and then opens Wengu's login dialog in its place.
 */
package com.telrazo.wengu.activity;

import android.content.DialogInterface;

final class DialogCancelClickListener implements DialogInterface.OnClickListener {
  private Wengu owner;

  DialogCancelClickListener(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    owner.showLoginDialog();
  }

}
