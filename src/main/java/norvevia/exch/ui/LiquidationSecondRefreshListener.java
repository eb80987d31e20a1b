package norvevia.exch.ui;

import norvevia.RequestType2;
import norvevia.myview.pullrefresh.OnRefreshListener;

final class LiquidationSecondRefreshListener implements OnRefreshListener {
   private MTLiquidationActivity activity;

   LiquidationSecondRefreshListener(MTLiquidationActivity activity) {
      this.activity = activity;
   }

   /**
    * Pull-down on the second page reloads it through access$1100, using pullDownView2.
    */
   @Override
   public final void onRefresh() {
      MTLiquidationActivity.access$1100(this.activity, RequestType2.pullDownRequesType, this.activity.pullDownView2);
   }
}
