/*
 * Handler that reloads the loan-revoke data for every message, whatever its what code, by calling
 * requestData with the activity's pull-down view.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class LoanRevokeHandler extends Handler {
   private LoanRevokeActiv activity;

   LoanRevokeHandler(LoanRevokeActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      this.activity.requestData(this.activity.pullDownView);
   }
}
