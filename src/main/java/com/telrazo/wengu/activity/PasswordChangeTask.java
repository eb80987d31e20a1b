/*
 * Worker-thread body that reads username, old password, new password and verification code from
 * Wengu's password dialog, submits them through the session's changePassword, then posts message
 * 264 to passwordChangeResultHandler.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.stock.activity.MyApp;

final class PasswordChangeTask implements Runnable {
  private Wengu owner;

  PasswordChangeTask(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void run() {
    Looper.prepare();
    try {
      EditText user_text = (EditText) owner.passwordDialog.findViewById(R.id.username);
      EditText otext = (EditText) owner.passwordDialog
          .findViewById(R.id.oldPassword);
      // new password field
      EditText pass_text = (EditText) owner.passwordDialog
          .findViewById(R.id.newPassword);
      EditText code_text = (EditText) owner.passwordDialog
          .findViewById(R.id.verifycode);
      String username = user_text.getText().toString();
      String oldPassword = otext.getText().toString();
      String newPassword = pass_text.getText().toString();
      String code = code_text.getText().toString();
      // Argument order is username, code, old password, new password, unlike the order the fields
      // are read; keep it matched to changePassword's parameters.
      MyApp.userSession.changePassword(username, code, oldPassword,
          newPassword);
    } catch (Exception e) {
    }
    Message message = new Message();
    message.what = 264;
    owner.passwordChangeResultHandler.sendMessage(message);
  }
}
