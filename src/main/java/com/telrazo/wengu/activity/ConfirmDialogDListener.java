/*
 * Click listener that closes AskQuestion's login dialog and then opens its password dialog in its
 * place.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class ConfirmDialogDListener implements View.OnClickListener {
    private AskQuestion askQuestion;

    ConfirmDialogDListener(AskQuestion ask) {
        this.askQuestion = ask;
    }

    @Override
    public final void onClick(View v) {
        this.askQuestion.loginDialog.dismiss();
        this.askQuestion.showPasswordDialog();
    }
}
