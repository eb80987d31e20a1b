/*
 * Payment worker. It reads the card number and password from the input fields and sends them with
 * requestPage request 3 while connecting is true. It posts 0 to the card's handler if the request
 * throws and 264 if it returns.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

/**
 * 
 * ClassName: PayRunnable <br/>
 * Function: 点卡缴费请求线程
 */
final class PayRunnable implements Runnable {
    private PrePayCard card;

    PayRunnable(PrePayCard prePayCard) {
        this.card = prePayCard;
    }

    public final void run() {
        Looper.prepare();
        String cardNumber = this.card.cardNumberInput.getText().toString();
        String password = this.card.passwordInput.getText().toString();
        MyApp.config.connecting = true;
        try {
            MyApp.config.requestPage((byte) 3, cardNumber, password, 0, -1, -1, -1);
        } catch (Exception localException) {
            // connecting is lowered on both paths, so PayClickListener's check does not block a
            // later payment.
            MyApp.config.connecting = false;
            Message localMessage = new Message();
            localMessage.what = 0;
            this.card.handler.sendMessage(localMessage);
            return;
        }
        MyApp.config.connecting = false;
        Message localMessage = new Message();
        localMessage.what = 264;
        this.card.handler.sendMessage(localMessage);
    }
}
