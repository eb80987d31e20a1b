/*
 * Pull-to-refresh callback that reloads the loan-revoke data by passing the activity's pull-down
 * view to requestData.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnRefreshListener;

final class LoanRevokeRefreshListener implements OnRefreshListener {
   private LoanRevokeActiv activity;

   LoanRevokeRefreshListener(LoanRevokeActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void onRefresh() {
      this.activity.requestData(this.activity.pullDownView);
   }
}
