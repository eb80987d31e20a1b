/*
 * Turns a view click into a back-key press: it builds an ACTION_DOWN event for KEYCODE_BACK and
 * hands it to InfoMain.onKeyDown, so the on-screen button and the hardware key share one path.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 
 * ClassName: BackKeyClickListener <br/>
 * Function: 手机返回按钮点击
 */
final class BackKeyClickListener implements View.OnClickListener {

    private InfoMain main;

    BackKeyClickListener(InfoMain infoMain) {
        this.main = infoMain;
    }

    @Override
    public final void onClick(View v) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        this.main.onKeyDown(KeyEvent.KEYCODE_BACK, event);
    }
}
