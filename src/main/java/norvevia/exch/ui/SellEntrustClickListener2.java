/*
 * Click handler that closes the stock item dialog and opens MT_CollateralEntrust, passing the
 * stock code and tagFromMTHome of mt_sell.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.view.View;

final class SellEntrustClickListener2 implements View.OnClickListener {
    private StockItemClickListener owner;
    private String stockCode;

    SellEntrustClickListener2(StockItemClickListener owner, String stockCode) {
        this.owner = owner;
        this.stockCode = stockCode;
    }

    @Override
    public void onClick(View v) {
        owner.activity.dialogHelper.dismissDialogView();
        Intent intent = new Intent();
        intent.putExtra("stockCode", stockCode);
        // This tag value is the only thing that separates it from the buy listeners, which send
        // mt_buy.
        intent.putExtra("tagFromMTHome", "mt_sell");
        intent.setClass(owner.activity, MT_CollateralEntrust.class);
        owner.activity.startActivity(intent);
    }
}
