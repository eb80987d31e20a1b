/*
 * Click listener that makes a view act like the hardware back key by passing a back key-down event
 * to FindQuestion.onKeyDown.
 */
package com.telrazo.wengu.activity;

import android.view.KeyEvent;
import android.view.View;

final class FindBackKeyListener implements View.OnClickListener {
    private FindQuestion findQuestion;

    FindBackKeyListener(FindQuestion find) {
        this.findQuestion = find;
    }

    @Override
    public final void onClick(View v) {
        this.findQuestion.onKeyDown(4, new KeyEvent(0, 4));
    }
}
