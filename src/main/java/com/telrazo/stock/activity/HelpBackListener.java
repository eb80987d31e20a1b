/*
 * Turns a click on the Help screen's back control into a synthetic back-key press, so the click
 * takes the same path through onKeyDown as the hardware back key.
 */
package com.telrazo.stock.activity;

import android.view.KeyEvent;
import android.view.View;

final class HelpBackListener implements View.OnClickListener {

    private Help activity;

    HelpBackListener(Help activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
    }
}
