package com.telrazo.wengu.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Click listener that makes a view act like the hardware back key by passing a back key-down event
 * to AskQuestion.onKeyDown.
 */
final class AskBackKeyListener implements View.OnClickListener {
    private AskQuestion askQuestion;

    AskBackKeyListener(AskQuestion ask) {
        this.askQuestion = ask;
    }

    @Override
    public final void onClick(View v) {
        this.askQuestion.onKeyDown(4, new KeyEvent(0, 4));
    }
}
