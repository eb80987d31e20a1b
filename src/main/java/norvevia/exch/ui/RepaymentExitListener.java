/*
 * Dialog button that dismisses the repayment screen's alert dialog and then finishes the screen.
 * The order means the dialog is closed before the activity goes.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

final class RepaymentExitListener implements DialogInterface.OnClickListener {
   private MTMergerRepaymentActivity activity;

   RepaymentExitListener(MTMergerRepaymentActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.activity.messageHelper.dismissAlertDialog();
      this.activity.finish();
   }
}
