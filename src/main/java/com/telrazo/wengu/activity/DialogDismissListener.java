/*
 * Alert-dialog button listener that dismisses the dialog it belongs to and then reopens
 * AskQuestion's login dialog.
 */
package com.telrazo.wengu.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
    private AskQuestion askQuestion;

    DialogDismissListener(AskQuestion ask) {
        this.askQuestion = ask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.askQuestion.showLoginDialog();
    }
}
