package com.telrazo.wengu.activity;

import android.widget.CompoundButton;

final class CheckBoxDrawableListener3 implements CompoundButton.OnCheckedChangeListener {
    private AskQuestion askQuestion;

    CheckBoxDrawableListener3(AskQuestion ask) {
        this.askQuestion = ask;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Swaps the check image on every change so the drawable always matches isChecked.
        if (isChecked) {
            buttonView.setButtonDrawable(2130837570);
        } else {
            buttonView.setButtonDrawable(2130837572);
        }
    }
}
