package norvevia.exch.ui;

import android.view.View;

final class RepaymentClickListener implements View.OnClickListener {
   private MTMergerRepaymentActivity activity;

   RepaymentClickListener(MTMergerRepaymentActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // The message is dismissed before the fund data is requested again.
      this.activity.messageHelper.dismiss();
      MTMergerRepaymentActivity.requestFundData(this.activity);
   }
}
