/*
 * Click handler that dismisses the stock item dialog and starts MT_CollateralEntrust with the
 * selected stock code and tagFromMTHome of mt_buy, the same extras BuyEntrustClickListener sends.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.view.View;

final class BuyStockEntrustClickListener implements View.OnClickListener {
    private StockItemClickListener owner;
    private String stockCode;

    BuyStockEntrustClickListener(StockItemClickListener owner, String stockCode) {
        this.owner = owner;
        this.stockCode = stockCode;
    }

    @Override
    public void onClick(View v) {
        owner.activity.dialogHelper.dismissDialogView();
        // A fresh Intent on each click keeps extras from an earlier click out of this launch.
        Intent intent = new Intent();
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("tagFromMTHome", "mt_buy");
        intent.setClass(owner.activity, MT_CollateralEntrust.class);
        owner.activity.startActivity(intent);
    }
}
