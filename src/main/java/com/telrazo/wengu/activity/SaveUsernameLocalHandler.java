/*
 * Main-thread handler for the password dialog's result in AddQuestion: on message 264 with
 * ackStatus 1 it copies that dialog's username into the session and closes the dialog.
 */
package com.telrazo.wengu.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;

final class SaveUsernameLocalHandler extends Handler {
    private AddQuestion addQuestion;

    SaveUsernameLocalHandler(AddQuestion add) {
        this.addQuestion = add;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 264:
                if (MyApp.userSession.ackStatus != 1) {
                    Thread.currentThread().interrupt();
                    this.addQuestion.dismissProgress();
                    // Unlike the other handlers, the error dialog is gated on windowFocused rather
                    // than isFinishing, so a window without focus shows nothing.
                    if (this.addQuestion.windowFocused) {
                        this.addQuestion.showInfoDialog(this.addQuestion, QaApiClient.getErrorMessage(MyApp.userSession.errorCode));
                        return;
                    }
                    return;
                }
                // The username goes only into the session; this handler writes no preference.
                MyApp.userSession.username = ((EditText) this.addQuestion.passwordDialog.findViewById(R.id.username)).getText().toString();
                Thread.currentThread().interrupt();
                this.addQuestion.dismissProgress();
                this.addQuestion.passwordDialog.dismiss();
                return;
            default:
                return;
        }
    }
}
