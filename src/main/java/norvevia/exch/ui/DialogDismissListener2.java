/*
 * Dialog button handler that ignores both the dialog and the button pressed, and calls the static
 * DialogHelper.initiate on every click.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import norvevia.util.DialogHelper;

final class DialogDismissListener2 implements DialogInterface.OnClickListener {
   private SessionTimeoutHandler2 owner;

   DialogDismissListener2(SessionTimeoutHandler2 owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      DialogHelper.initiate();
   }
}
