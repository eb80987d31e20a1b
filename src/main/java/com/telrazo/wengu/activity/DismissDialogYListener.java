/*
 * Close button for AskQuestion's register dialog; it hides the dialogs' soft keyboards before
 * dismissing, so no keyboard stays up afterwards.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class DismissDialogYListener implements View.OnClickListener {
    private AskQuestion askQuestion;

    DismissDialogYListener(AskQuestion ask) {
        this.askQuestion = ask;
    }

    @Override
    public final void onClick(View v) {
        AskQuestion.hideDialogKeyboards(this.askQuestion);
        this.askQuestion.registerDialog.dismiss();
    }
}
