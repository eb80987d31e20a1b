/*
 * Main-thread handler for the login result in AddQuestion: on message 264 with ackStatus 1 it
 * stores the user id, username and, if allowed, the auth token in the userconfig preferences, then
 * closes the login dialog and carries on with submitAddition.
 */
package com.telrazo.wengu.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.base.PreferenceStore;
import com.telrazo.stock.activity.R;

final class SaveAuthHandler extends Handler {
    private AddQuestion addQuestion;

    SaveAuthHandler(AddQuestion add) {
        this.addQuestion = add;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 264:
                // Failure closes the progress indicator and shows the error unless the activity is
                // finishing; the login dialog stays open for another try.
                if (MyApp.userSession.ackStatus != 1) {
                    this.addQuestion.dismissProgress();
                    if (!this.addQuestion.isFinishing()) {
                        this.addQuestion.showInfoDialog(this.addQuestion, QaApiClient.getErrorMessage(MyApp.userSession.errorCode));
                        return;
                    }
                    return;
                } else {
                    PreferenceStore prefs = new PreferenceStore(this.addQuestion, "userconfig");
                    prefs.putInt("userid", MyApp.userSession.userId);
                    prefs.overwriteString("username", MyApp.userSession.username);
                    // The login dialog's checkbox decides whether the token is kept; unchecked
                    // overwrites auth with an empty string, so a previously saved token does not
                    // survive.
                    if (((CheckBox) this.addQuestion.loginDialog.findViewById(R.id.checkBox)).isChecked()) {
                        prefs.overwriteString("auth", MyApp.userSession.authToken);
                    } else {
                        prefs.overwriteString("auth", "");
                    }
                    this.addQuestion.dismissProgress();
                    this.addQuestion.loginDialog.dismiss();
                    this.addQuestion.submitAddition();
                    return;
                }
            default:
                return;
        }
    }
}
