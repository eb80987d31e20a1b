/*
 * Timer task that raises the soft keyboard for AddQuestion.input, getting the input method service
 * from the field's own context and then asking it to show for that field.
 */
package com.telrazo.wengu.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class AddShowKeyboardTask extends TimerTask {
    private AddQuestion addQuestion;

    AddShowKeyboardTask(AddQuestion add) {
        this.addQuestion = add;
    }

    @Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) this.addQuestion.input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, 2);
        imm.showSoftInput(this.addQuestion.input, 1);
    }
}
