/*
 * Starts a prepaid card payment. It acts only when checkNetwork passes and MyApp.config.connecting
 * is false. It then shows a cancellable progress dialog if the window has focus and runs
 * PayRunnable on a new thread.
 */
package com.telrazo.stock.activity;

import android.app.ProgressDialog;
import android.view.View;

/**
 * 
 * ClassName: PayClickListener <br/>
 * Function: 缴费界面的缴费按钮监听
 */
final class PayClickListener implements View.OnClickListener {
    
    private PrePayCard card;

    PayClickListener(PrePayCard prePayCard) {
        this.card = prePayCard;
    }
    @Override
    public final void onClick(View v) {
        if (PrePayCard.checkNetwork(this.card, true)) {
            if (!MyApp.config.connecting) {
                // Without window focus no dialog is shown, but the payment thread still starts.
                if (this.card.hasWindowFocus()) {

                    this.card.progressDialog = ProgressDialog.show(this.card, "", this.card.loadingMessage, true, true);

                    this.card.progressDialog.setOnCancelListener(new PayProgressCancelListener(this.card));
                }
                new Thread(new PayRunnable(this.card)).start();
            }
        }
    }
}
