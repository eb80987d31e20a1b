/*
 * Main-thread handler for AddQuestion that reacts to message 264 by closing the progress indicator
 * and, when MyApp.userSession.ackStatus is not 1, showing the error text for the session's
 * errorCode. Messages with any other what value are ignored.
 */
package com.telrazo.wengu.activity;

import android.os.Handler;
import android.os.Message;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;

final class AddErrorHandler extends Handler {
    private AddQuestion addQuestion;

    AddErrorHandler(AddQuestion add) {
        this.addQuestion = add;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 264:
                // Any ackStatus other than 1 shows the error, but the dialog is skipped while the
                // activity is finishing, so none opens on a closing window.
                if (MyApp.userSession.ackStatus != 1) {
                    Thread.currentThread().interrupt();
                    this.addQuestion.dismissProgress();
                    if (!this.addQuestion.isFinishing()) {
                        this.addQuestion.showInfoDialog(this.addQuestion, QaApiClient.getErrorMessage(MyApp.userSession.errorCode));
                        return;
                    }
                    return;
                }
                Thread.currentThread().interrupt();
                this.addQuestion.dismissProgress();
                return;
            default:
                return;
        }
    }
}
