/*
 * Button click on the repayment screen: it closes the screen's dialog view and then sends the
 * repayment through requestRepay.
 */
package norvevia.exch.ui;

import android.view.View;

final class RepaymentClickListener implements View.OnClickListener {
   private MTMergerRepaymentActivity activity;

   RepaymentClickListener(MTMergerRepaymentActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // The message is dismissed before the repayment is sent.
      this.activity.messageHelper.dismissDialogView();
      MTMergerRepaymentActivity.requestRepay(this.activity);
   }
}
