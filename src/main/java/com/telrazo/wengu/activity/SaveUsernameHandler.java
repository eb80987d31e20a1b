/*
 * Main-thread handler for the registration result in AddQuestion: on message 264 with ackStatus 1
 * it logs a registration event, copies the username from the register dialog into the session and
 * the userconfig preferences, and closes the dialog.
 */
package com.telrazo.wengu.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.base.PreferenceStore;
import com.telrazo.stock.util.UmengEvents;
import com.telrazo.stock.activity.R;

final class SaveUsernameHandler extends Handler {
    private AddQuestion addQuestion;

    SaveUsernameHandler(AddQuestion add) {
        this.addQuestion = add;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 264:
                // Failure leaves the register dialog open and shows the error only while the
                // activity is not finishing.
                if (MyApp.userSession.ackStatus != 1) {
                    Thread.currentThread().interrupt();
                    this.addQuestion.dismissProgress();
                    if (!this.addQuestion.isFinishing()) {
                        this.addQuestion.showInfoDialog(this.addQuestion, QaApiClient.getErrorMessage(MyApp.userSession.errorCode));
                        return;
                    }
                    return;
                }
                UmengEvents.trackUserRegister(this.addQuestion);
                // The username is taken from the dialog field rather than from the response, so
                // the field has to still hold the value that was registered.
                MyApp.userSession.username = ((EditText) this.addQuestion.registerDialog.findViewById(R.id.username)).getText().toString();
                new PreferenceStore(this.addQuestion, "userconfig").overwriteString("username", MyApp.userSession.username);
                Thread.currentThread().interrupt();
                this.addQuestion.dismissProgress();
                this.addQuestion.registerDialog.dismiss();
                return;
            default:
                return;
        }
    }
}
