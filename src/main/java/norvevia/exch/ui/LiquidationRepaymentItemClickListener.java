/*
 * Opens the repayment screen for a tapped row of the first liquidation list. The row's map is
 * wrapped in a one-item LthjArrayList and sent as the parcelable extra "rzSingle".
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import norvevia.adapter.StockListAdapter;
import norvevia.util.LthjArrayList;

final class LiquidationRepaymentItemClickListener implements AdapterView.OnItemClickListener {
   private MTLiquidationActivity activity;

   LiquidationRepaymentItemClickListener(MTLiquidationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // A pull offset of 10 or more on the first pull-down view means the list is being pulled, so
      // the tap is ignored.
      if(this.activity.pullDownView1.getPullOffset() < 10) {
         Map item = (Map)((StockListAdapter)parent.getAdapter()).getItem(position);
         LthjArrayList list = new LthjArrayList((byte)0);
         list.add(item);
         Intent intent = new Intent(this.activity, MTRepaymentActivity.class);
         Bundle bundle = new Bundle();
         bundle.putParcelable("rzSingle", list);
         intent.putExtras(bundle);
         this.activity.startActivity(intent);
      }
   }
}
