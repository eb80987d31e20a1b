/*
 * Cancelling the payment progress dialog calls MyApp.config.reset() and dismisses progressDialog
 * if it is set. This listener does not stop the payment thread.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

/**
 * 
 * ClassName: PayProgressCancelListener <br/>
 * Function: 支付逻辑的取消按钮监听
 */
final class PayProgressCancelListener implements DialogInterface.OnCancelListener {
    private PrePayCard card;

    PayProgressCancelListener(PrePayCard prePayCard) {
        this.card = prePayCard;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        MyApp.config.reset();
        if (this.card.progressDialog != null) {
            this.card.progressDialog.dismiss();
        }
    }
}
