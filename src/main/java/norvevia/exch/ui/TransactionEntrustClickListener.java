/*
 * Click handler that closes the stock item dialog and opens MT_CollateralEntrust with
 * tagFromMTHome mt_transaction, the stock code and a count string as Intent extras.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.view.View;

final class TransactionEntrustClickListener implements View.OnClickListener {
    private StockItemClickListener owner;
    private String stockCode, count;

    TransactionEntrustClickListener(StockItemClickListener owner, String stockCode, String count) {
        this.owner = owner;
        this.stockCode = stockCode;
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        owner.activity.dialogHelper.dismissDialogView();
        Intent intent = new Intent();
        intent.putExtra("tagFromMTHome", "mt_transaction");
        intent.putExtra("stockCode", stockCode);
        // count is passed as the String the listener was built with, with no parsing here.
        intent.putExtra("count", count);
        intent.setClass(owner.activity, MT_CollateralEntrust.class);
        owner.activity.startActivity(intent);
    }
}
