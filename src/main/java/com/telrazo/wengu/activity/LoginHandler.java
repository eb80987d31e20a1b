/*
 * Handles the login result on the main thread, and acts only on message code 264. If
 * MyApp.userSession.ackStatus is 1, it saves the user id and username to the userconfig
 * preferences, closes the progress and login dialogs, and resets my-questions paging. Any other
 * ackStatus shows the message for errorCode instead.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.base.PreferenceStore;

final class LoginHandler extends Handler {
    private Wengu wengu;

    LoginHandler(Wengu wengu) {
        this.wengu = wengu;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        case 264:
            // Any ackStatus other than 1 counts as a failed login.
            if (MyApp.userSession.ackStatus != 1) {
                Thread.currentThread().interrupt();

                wengu.dismissProgress();

                if (!wengu.isFinishing()) {
                    wengu.showInfoDialog(wengu,
                            QaApiClient
                                    .getErrorMessage(MyApp.userSession.errorCode));
                }
            } else {
                PreferenceStore prefs = new PreferenceStore(wengu,
                        "userconfig");
                prefs.putInt("userid", MyApp.userSession.userId);
                prefs.overwriteString("username",
                        MyApp.userSession.username);

                CheckBox chk = (CheckBox) wengu.loginDialog.findViewById(R.id.checkBox);
                // The auth token is kept only when the box is ticked; otherwise any token stored
                // by an earlier login is replaced.
                if (chk.isChecked()) {
                    prefs.overwriteString("auth", MyApp.userSession.authToken);
                } else {
                    prefs.overwriteString("auth", "");
                }
                Thread.currentThread().interrupt();

                wengu.dismissProgress();
                wengu.loginDialog.dismiss();

                // Nulling the list makes loadIfEmpty treat tab 0 as empty, so the new user's
                // questions are fetched; a fetch starts here at once only if tab 0 is showing.
                MyApp.userSession.myQuestionPage = 1;
                MyApp.userSession.myQuestionTotalPages = 1;
                MyApp.userSession.myQuestions = null;

                if (Wengu.currentTab == 0)
                    wengu.fetchQuestions();

            }

            break;
        }

    }
}
