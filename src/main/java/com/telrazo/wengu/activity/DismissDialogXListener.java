/*
 * Close button for AskQuestion's login dialog; it hides the dialogs' soft keyboards before
 * dismissing, so no keyboard stays up afterwards.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class DismissDialogXListener implements View.OnClickListener {
    private AskQuestion askQuestion;

    DismissDialogXListener(AskQuestion ask) {
        this.askQuestion = ask;
    }

    @Override
    public final void onClick(View v) {
        AskQuestion.hideDialogKeyboards(this.askQuestion);
        this.askQuestion.loginDialog.dismiss();
    }
}
