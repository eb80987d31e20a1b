/*
 * On lift, opens the security search activity for request code 100. When the transfer tab is
 * checked, it first attaches the login number, the shareholder account, the saved fund account and
 * a transfer direction taken from whichever direction button is selected.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 打开证券搜索联想页面，划转时附带账户和方向
 */
final class CollateralTransferTouchListener implements View.OnTouchListener {
    private MT_CollateralEntrust entrust;

    CollateralTransferTouchListener(MT_CollateralEntrust activity) {
        entrust = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.requestFocus();
            Intent intent = new Intent(MT_CollateralEntrust.instance, MTStockAssociateColollEntrust.class);
            if (entrust.transferRadio.isChecked()) {
                intent.putExtra("MTStockAssociate", "mt_transfer");
                intent.putExtra("acntForExch", MT_CollateralEntrust.loginNumber);
                intent.putExtra("mtkType", MT_CollateralEntrust.shareholderAccount);
                intent.putExtra("acntForCredit", MT_CollateralEntrust.savedFundAccount);
                // 判断转入、转出
                if (entrust.transferBuyButton.isSelected()) {
                    intent.putExtra("transactionDir", "dir_showExch");
                } else if (entrust.transferSellButton.isSelected()) {
                    // If neither direction button is selected, no transactionDir extra is added at
                    // all.
                    intent.putExtra("transactionDir", "dir_showCredit");
                }
            }
            entrust.startActivityForResult(intent, 100);
        }
        // Returns false so the touched view still processes the event.
        return false;
    }
}
