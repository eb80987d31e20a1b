/*
 * Click listener for AddQuestion whose onClick does nothing, so clicks on the view it is set on
 * have no effect.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    private AddQuestion addQuestion;

    NoOpClickListener(AddQuestion add) {
        this.addQuestion = add;
    }

    @Override
    public final void onClick(View v) {
    }
}
