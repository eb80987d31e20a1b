package com.telrazo.wengu.activity;

import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.stock.activity.MyApp;

/**
 * Worker that asks for a verification code and always notifies registerHandler.
 */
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
      // Only "reg" reads from the register dialog. Any other regTag reads from the change-password
      // dialog.
      if (owner.regTag.equals("reg")) {
        EditText user_text = (EditText) owner.registerDialog
            .findViewById(R.id.user);
        mobile = user_text.getText().toString();
      } else {
        EditText user_text = (EditText) owner.changePasswordDialog
            .findViewById(R.id.user);
        mobile = user_text.getText().toString();
      }
      // regTag is passed along, so the code request matches the flow that set it.
      MyApp.userSession.checkMobileCode(mobile, owner.regTag);
    } catch (Exception e) {
    }
    Message message = new Message();
    message.what = 264;
    owner.registerHandler.sendMessage(message);
  }
}
