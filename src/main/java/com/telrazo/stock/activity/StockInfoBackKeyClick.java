/*
 * Makes a view click act like the hardware back key by giving StockInfo.onKeyDown a synthetic
 * KEYCODE_BACK down event, so both paths share one exit routine.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

final class StockInfoBackKeyClick implements android.view.View.OnClickListener {

    StockInfoBackKeyClick(StockInfo info) {
        this.info = info;
    }

    public final void onClick(View view) {
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        info.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
    }

    private StockInfo info;
}
