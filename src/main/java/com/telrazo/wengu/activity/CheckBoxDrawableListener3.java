/*
 * Keeps a compound button's icon in step with its checked state, using icon_select when checked
 * and icon_unselect otherwise, so the image always shows the current value.
 */
package com.telrazo.wengu.activity;

import android.widget.CompoundButton;
import com.telrazo.stock.activity.R;

final class CheckBoxDrawableListener3 implements CompoundButton.OnCheckedChangeListener {
    private AskQuestion askQuestion;

    CheckBoxDrawableListener3(AskQuestion ask) {
        this.askQuestion = ask;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            buttonView.setButtonDrawable(R.drawable.icon_select);
        } else {
            buttonView.setButtonDrawable(R.drawable.icon_unselect);
        }
    }
}
