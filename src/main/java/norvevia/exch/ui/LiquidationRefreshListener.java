package norvevia.exch.ui;

import norvevia.RequestType2;
import norvevia.myview.pullrefresh.OnRefreshListener;

final class LiquidationRefreshListener implements OnRefreshListener {
   private MTLiquidationActivity activity;

   LiquidationRefreshListener(MTLiquidationActivity activity) {
      this.activity = activity;
   }

   /**
    * Pull-down on the first page reloads it through requestPage1, using pullDownView1.
    */
   @Override
   public final void onRefresh() {
      this.activity.requestPage1(RequestType2.pullDownRequesType, this.activity.pullDownView1);
   }
}
