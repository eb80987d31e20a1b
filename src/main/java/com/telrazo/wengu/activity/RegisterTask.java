/*
 * Worker-thread body that reads username, password and verification code from Wengu's register
 * dialog, calls the session's register, and posts message 264 to registerResultHandler even if an
 * exception occurred.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.stock.activity.MyApp;

final class RegisterTask implements Runnable {
  private Wengu owner;

  RegisterTask(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void run() {
    Looper.prepare();
    try {
      EditText user_text = (EditText) owner.registerDialog.findViewById(R.id.username);
      EditText pass_text = (EditText) owner.registerDialog
          .findViewById(R.id.password);
      EditText code_text = (EditText) owner.registerDialog
          .findViewById(R.id.verifycode);
      String username = user_text.getText().toString();
      String password = pass_text.getText().toString();
      String mobilecode = code_text.getText().toString();
      // Only the first password field is sent, as username, code, password; RegisterClickListener
      // checks that the confirmation field matches before calling submitRegistration.
      MyApp.userSession.register(username, mobilecode, password);
    } catch (Exception e) {
    }
    Message message = new Message();
    message.what = 264;
    owner.registerResultHandler.sendMessage(message);
  }
}
