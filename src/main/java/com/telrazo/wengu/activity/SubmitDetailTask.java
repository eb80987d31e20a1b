/*
 * Sends the password dialog's username, old and new passwords and verification code to
 * MyApp.userSession.changePassword, then posts message 264 to passwordChangeHandler.
 */
package com.telrazo.wengu.activity;

import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.R;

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
        // A looper is prepared on this worker thread before the dialog fields are read and the
        // request runs.
        Looper.prepare();
        try {
            EditText usernameEdit = (EditText) this.askQuestion.passwordDialog.findViewById(R.id.username);
            EditText oldPasswordEdit = (EditText) this.askQuestion.passwordDialog.findViewById(R.id.oldPassword);
            EditText newPasswordEdit = (EditText) this.askQuestion.passwordDialog.findViewById(R.id.newPassword);
            EditText codeEdit = (EditText) this.askQuestion.passwordDialog.findViewById(R.id.verifycode);
            String username = usernameEdit.getText().toString();
            String oldpassword = oldPasswordEdit.getText().toString();
            String newpassword = newPasswordEdit.getText().toString();
            String vericode = codeEdit.getText().toString();
            // The call takes username, code, old password and new password in that order, not the
            // order the fields are read in; since all are strings, swapping two of them would
            // still compile.
            MyApp.userSession.changePassword(username, vericode, oldpassword, newpassword);
        } catch (Exception e) {
        }
        Message message = new Message();
        message.what = 264;
        this.askQuestion.passwordChangeHandler.sendMessage(message);
    }
}
