/*
 * Worker-thread request for a mobile verification code: it calls MyApp.userSession.checkMobileCode
 * with a username and registerTag, then always posts message 264 to codeResultHandler.
 */
package com.telrazo.wengu.activity;

import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;

final class SendCodeTask2 implements Runnable {
    private AskQuestion askQuestion;

    SendCodeTask2(AskQuestion ask) {
        this.askQuestion = ask;
    }

    @Override
    public final void run() {
        Looper.prepare();
        try {
            String username;
            // A registerTag of "reg" takes the username from the register dialog; any other tag
            // reads it from the password dialog.
            if (this.askQuestion.registerTag.equals("reg")) {
                username = ((EditText) this.askQuestion.registerDialog.findViewById(R.id.username)).getText().toString();
            } else {
                username = ((EditText) this.askQuestion.passwordDialog.findViewById(R.id.username)).getText().toString();
            }
            MyApp.userSession.checkMobileCode(username, this.askQuestion.registerTag);
        } catch (Exception e) {
        }
        Message message = new Message();
        message.what = 264;
        this.askQuestion.codeResultHandler.sendMessage(message);
    }
}
