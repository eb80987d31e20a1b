/*
 * Back button on the payment screen. It builds a key-down event with action 0 (ACTION_DOWN) and
 * code 4 (KEYCODE_BACK) and passes it to PrePayCard.onKeyDown, as a hardware back press would.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 
 * ClassName: PrePayCardBackListener <br/>
 * Function: 返回按钮点击
 */
final class PrePayCardBackListener implements View.OnClickListener {
    private PrePayCard card;

    PrePayCardBackListener(PrePayCard prePayCard) {
        this.card = prePayCard;
    }
    public final void onClick(View v) {
        KeyEvent event = new KeyEvent(0, 4);
        this.card.onKeyDown(4, event);
    }
    
}
