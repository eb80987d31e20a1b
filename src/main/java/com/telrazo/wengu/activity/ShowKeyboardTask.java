/*
 * Timer task that raises the soft keyboard for AskQuestion.questionEdit, getting the input method
 * service from the field's own context and then asking it to show for that field.
 */
package com.telrazo.wengu.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
    private AskQuestion askQuestion;

    ShowKeyboardTask(AskQuestion ask) {
        this.askQuestion = ask;
    }

    @Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) this.askQuestion.questionEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, 2);
        imm.showSoftInput(this.askQuestion.questionEdit, 0);
    }
}
