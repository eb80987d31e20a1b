/*
 * Click listener that makes a view act like the hardware back key by passing a back key-down event
 * to AddQuestion.onKeyDown.
 */
package com.telrazo.wengu.activity;

import android.view.KeyEvent;
import android.view.View;

final class AddBackKeyListener implements View.OnClickListener {
    private AddQuestion addQuestion;

    AddBackKeyListener(AddQuestion add) {
        this.addQuestion = add;
    }

    @Override
    public final void onClick(View v) {
        this.addQuestion.onKeyDown(4, new KeyEvent(0, 4));
    }
}
