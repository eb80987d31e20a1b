/*
 * Worker-thread body that requests a verification code through the session's checkMobileCode, then
 * posts message 264 to codeResultHandler.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.stock.activity.MyApp;

final class SendCodeTask implements Runnable {
  private Wengu owner;

  SendCodeTask(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void run() {
    Looper.prepare();
    try {
      String mobile;
      // codeType "reg" reads the username from the register dialog; any other value, such as
      // "pwd", reads it from the password dialog. That username is sent as the mobile number.
      if (owner.codeType.equals("reg")) {
        EditText user_text = (EditText) owner.registerDialog
            .findViewById(R.id.username);
        mobile = user_text.getText().toString();
      } else {
        EditText user_text = (EditText) owner.passwordDialog
            .findViewById(R.id.username);
        mobile = user_text.getText().toString();
      }
      MyApp.userSession.checkMobileCode(mobile, owner.codeType);
    } catch (Exception e) {
    }
    Message message = new Message();
    message.what = 264;
    owner.codeResultHandler.sendMessage(message);
  }
}
