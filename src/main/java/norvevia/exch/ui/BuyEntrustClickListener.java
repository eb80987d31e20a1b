/*
 * Click handler from a stock item dialog that closes the dialog and opens MT_CollateralEntrust
 * with tagFromMTHome set to mt_buy and the chosen stock code.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.view.View;

final class BuyEntrustClickListener implements View.OnClickListener {
    private StockItemClickListener owner;
    private String stockCode;

    BuyEntrustClickListener(StockItemClickListener owner, String stockCode) {
        this.owner = owner;
        this.stockCode = stockCode;
    }

    @Override
    public void onClick(View v) {
        owner.activity.dialogHelper.dismissDialogView();
        Intent intent = new Intent();
        intent.putExtra("tagFromMTHome", "mt_buy");
        intent.putExtra("stockCode", stockCode);
        intent.setClass(owner.activity, MT_CollateralEntrust.class);
        // The owner's activity starts the screen, so the entrust screen opens on top of that
        // activity.
        owner.activity.startActivity(intent);
    }
}
