package com.telrazo.wengu.activity;

import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.stock.activity.MyApp;

final class SubmitDetailTask implements Runnable {
    private AskQuestion askQuestion;

    SubmitDetailTask(AskQuestion ask) {
        this.askQuestion = ask;
    }

    /**
     * Runs off the UI thread. The message is sent even when the request throws, so the receiver
     * must read the outcome from MyApp.userSession, not from the message.
     */
    @Override
    public final void run() {
        Looper.prepare();
        try {
            EditText edittext1 = (EditText) this.askQuestion.passwordDialog.findViewById(2131232237);
            EditText edittext2 = (EditText) this.askQuestion.passwordDialog.findViewById(2131232260);
            EditText edittext3 = (EditText) this.askQuestion.passwordDialog.findViewById(2131232262);
            EditText edittext4 = (EditText) this.askQuestion.passwordDialog.findViewById(2131232264);
            String username = edittext1.getText().toString();
            String oldpassword = edittext2.getText().toString();
            String newpassword = edittext3.getText().toString();
            String vericode = edittext4.getText().toString();
            // changePassword takes the code second, ahead of both passwords.
            MyApp.userSession.changePassword(username, vericode, oldpassword, newpassword);
        } catch (Exception e) {
        }
        Message message = new Message();
        message.what = 264;
        this.askQuestion.findHandler.sendMessage(message);
    }
}
