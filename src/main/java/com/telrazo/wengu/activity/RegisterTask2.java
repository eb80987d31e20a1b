/*
 * Sends the register dialog's username, password and verification code to
 * MyApp.userSession.register and then posts message 264 to registerResultHandler.
 */
package com.telrazo.wengu.activity;

import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;

final class RegisterTask2 implements Runnable {
    private AskQuestion askQuestion;

    RegisterTask2(AskQuestion ask) {
        this.askQuestion = ask;
    }

    /**
     * Reads the register dialog on a worker thread. registerResultHandler gets the message whether or not
     * register throws, so success has to be read from MyApp.userSession.
     */
    @Override
    public final void run() {
        // Looper.prepare attaches a looper to this worker thread before any code in the try runs.
        Looper.prepare();
        try {
            EditText usernameEdit = (EditText) this.askQuestion.registerDialog.findViewById(R.id.username);
            EditText passwordEdit = (EditText) this.askQuestion.registerDialog.findViewById(R.id.password);
            EditText codeEdit = (EditText) this.askQuestion.registerDialog.findViewById(R.id.verifycode);
            String username = usernameEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            String vericode = codeEdit.getText().toString();
            // The argument order is username, code, password, which differs from the order the
            // fields are read; the confirm field password1 is not sent.
            MyApp.userSession.register(username, vericode, password);
        } catch (Exception e) {
        }
        Message message = new Message();
        message.what = 264;
        this.askQuestion.registerResultHandler.sendMessage(message);
    }
}
