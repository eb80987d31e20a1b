package com.telrazo.wengu.activity;

import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;

final class LoginTask2 implements Runnable {
    private AskQuestion askQuestion;

    LoginTask2(AskQuestion ask) {
        this.askQuestion = ask;
    }

    /**
     * Login runs on a worker thread. loginResultHandler gets the message even if login throws, so the
     * outcome must come from MyApp.userSession state.
     */
    @Override
    public final void run() {
        Looper.prepare();
        try {
            EditText usernameEdit = (EditText) this.askQuestion.loginDialog.findViewById(R.id.username);
            EditText passwordEdit = (EditText) this.askQuestion.loginDialog.findViewById(R.id.password);
            String username = usernameEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            MyApp.userSession.login(username, password);
        } catch (Exception e) {
        }
        Message message = new Message();
        message.what = 264;
        this.askQuestion.loginResultHandler.sendMessage(message);
    }
}
