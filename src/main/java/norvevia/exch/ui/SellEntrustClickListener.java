/*
 * Handles a click on the sell action for one stock. It closes the owner's dialog view and opens
 * MT_CollateralEntrust with the tag "mt_sell" and the stock code fixed at construction.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.view.View;

final class SellEntrustClickListener implements View.OnClickListener {
   private StockItemClickListener owner;
   private String stockCode;

   SellEntrustClickListener(StockItemClickListener owner, String stockCode) {
      this.owner = owner;
      this.stockCode = stockCode;
   }

   @Override
   public final void onClick(View view) {
      this.owner.activity.dialogHelper.dismissDialogView();
      Intent intent = new Intent();
      intent.putExtra("tagFromMTHome", "mt_sell");
      intent.putExtra("stockCode", this.stockCode);
      intent.setClass(this.owner.activity, MT_CollateralEntrust.class);
      this.owner.activity.startActivity(intent);
   }
}
