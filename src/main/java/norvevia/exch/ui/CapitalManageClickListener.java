/*
 * Handles a click on the capital-management screen by closing the open dialog view and then
 * submitting the transfer.
 */
package norvevia.exch.ui;

import android.view.View;

final class CapitalManageClickListener implements android.view.View.OnClickListener {
   private CapitalManageActiv activity;

   CapitalManageClickListener(CapitalManageActiv activity) {
      this(activity, (byte)0);
   }

   private CapitalManageClickListener(CapitalManageActiv activity, byte unused) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // The dialog is dismissed first, so it is gone before submitTransfer runs.
      this.activity.dialogHelper.dismissDialogView();
      this.activity.submitTransfer();
   }
}
