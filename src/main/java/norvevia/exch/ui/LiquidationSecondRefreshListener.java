package norvevia.exch.ui;

import norvevia.RequestType2;
import norvevia.myview.pullrefresh.OnRefreshListener;

final class LiquidationSecondRefreshListener implements OnRefreshListener {
   private MTLiquidationActivity activity;

   LiquidationSecondRefreshListener(MTLiquidationActivity activity) {
      this.activity = activity;
   }

   /**
    * Pull-down on the second page reloads it through requestPage2, using pullDownView2.
    */
   @Override
   public final void onRefresh() {
      this.activity.requestPage2(RequestType2.pullDownRequesType, this.activity.pullDownView2);
   }
}
