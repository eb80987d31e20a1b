/*
 * Worker-thread body that reads the username and password fields from Wengu's login dialog, passes
 * them to the session's login, and posts message 264 to loginHandler afterwards.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.stock.activity.MyApp;

final class LoginTask implements Runnable {
  private Wengu owner;

  LoginTask(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void run() {
    Looper.prepare();
    try {
      EditText user_text = (EditText) owner.loginDialog.findViewById(R.id.username);
      EditText pass_text = (EditText) owner.loginDialog
          .findViewById(R.id.password);
      String username = user_text.getText().toString();
      String password = pass_text.getText().toString();
      // An exception from the field lookups or the login is caught, so loginHandler is always
      // notified.
      MyApp.userSession.login(username, password);
    } catch (Exception e) {
    }
    Message message = new Message();
    message.what = 264;
    owner.loginHandler.sendMessage(message);
  }
}
