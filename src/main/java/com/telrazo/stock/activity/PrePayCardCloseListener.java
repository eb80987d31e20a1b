/*
 * Close button on the payment screen. It does the same as PrePayCardBackListener: it sends an
 * ACTION_DOWN KEYCODE_BACK event to PrePayCard.onKeyDown.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 
 * ClassName: PrePayCardCloseListener <br/>
 * Function: 关闭点击
 */
final class PrePayCardCloseListener implements View.OnClickListener {
    private PrePayCard card;

    PrePayCardCloseListener(PrePayCard prePayCard) {
        this.card = prePayCard;
    }
    public final void onClick(View v) {
        KeyEvent event = new KeyEvent(0, 4);
        this.card.onKeyDown(4, event);
    }
}
