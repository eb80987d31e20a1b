/*
 * Turns a tap on the menu button into a first back-key press handled by Wengu.onKeyDown.
 */
package com.telrazo.wengu.activity;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyClick implements View.OnClickListener {
    private Wengu wengu;

    BackKeyClick(Wengu wengu) {
        this.wengu = wengu;
    }

    public final void onClick(View view) {
        // Action 0 is ACTION_DOWN and code 4 is KEYCODE_BACK.
        KeyEvent event = new KeyEvent(0, 4);
        this.wengu.onKeyDown(4, event);
    }
}
