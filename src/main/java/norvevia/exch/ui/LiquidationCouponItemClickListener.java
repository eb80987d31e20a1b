/*
 * Opens the coupon screen for a tapped row of the second liquidation list. The row's map is
 * wrapped in a one-item LthjArrayList and passed as the parcelable extra "rqSingle".
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import norvevia.adapter.StockListAdapter;
import norvevia.util.LthjArrayList;

final class LiquidationCouponItemClickListener implements AdapterView.OnItemClickListener {
   private MTLiquidationActivity activity;

   LiquidationCouponItemClickListener(MTLiquidationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Taps are ignored while the second pull-down view's pull offset is 10 or more, so a pull to
      // refresh does not open a row.
      if(this.activity.pullDownView2.getPullOffset() < 10) {
         Map item = (Map)((StockListAdapter)parent.getAdapter()).getItem(position);
         LthjArrayList list = new LthjArrayList((byte)0);
         list.add(item);
         Intent intent = new Intent(this.activity, MTCashCouponsAlsoActivity.class);
         Bundle bundle = new Bundle();
         bundle.putParcelable("rqSingle", list);
         intent.putExtras(bundle);
         this.activity.startActivity(intent);
      }
   }
}
