/*
 * Dialog button handler that, for any button, reloads the loan-revoke data by calling requestData
 * with the activity's pull-down view.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

final class LoanRevokeDialogListener implements DialogInterface.OnClickListener {
   private LoanRevokeActiv activity;

   LoanRevokeDialogListener(LoanRevokeActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.activity.requestData(this.activity.pullDownView);
   }
}
