/*
 * Click listener that makes a view act like the hardware back key by passing a back key-down event
 * to SimilarQuestion.onKeyDown.
 */
package com.telrazo.wengu.activity;

import android.view.KeyEvent;
import android.view.View;

final class SimilarBackKeyListener implements View.OnClickListener {
    private SimilarQuestion similarQuestion;

    SimilarBackKeyListener(SimilarQuestion ask) {
        this.similarQuestion = ask;
    }

    @Override
    public final void onClick(View v) {
        this.similarQuestion.onKeyDown(4, new KeyEvent(0, 4));
    }
}
