/*
 * Click listener that closes AskQuestion's login dialog and then opens its register dialog in its
 * place.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class ConfirmDialogCListener implements View.OnClickListener {
    private AskQuestion askQuestion;

    ConfirmDialogCListener(AskQuestion ask) {
        this.askQuestion = ask;
    }

    @Override
    public final void onClick(View v) {
        this.askQuestion.loginDialog.dismiss();
        this.askQuestion.showRegisterDialog();
    }
}
