/*
 * Dialog button listener that keeps a reference to the margin-trading screen but does nothing when
 * clicked.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
   private MT_SecMarginTrading activity;

   DialogDismissListener(MT_SecMarginTrading activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
