/*
 * Click listener that does nothing; Wengu attaches it to the menu button for its own screen.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class EmptyClick implements View.OnClickListener {
    private Wengu wengu;

    EmptyClick(Wengu wengu) {
        this.wengu = wengu;
    }

    public final void onClick(View view) {
    }
}
