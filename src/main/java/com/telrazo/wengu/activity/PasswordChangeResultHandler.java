/*
 * Main-thread handler for the password-change outcome that PasswordChangeTask posts as message
 * 264, branching on the shared session's ackStatus.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;

final class PasswordChangeResultHandler extends Handler {
  private Wengu owner;

  PasswordChangeResultHandler(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
    case 264:
      if (MyApp.userSession.ackStatus != 1) {
        Thread.currentThread().interrupt();
        owner.dismissProgress();
        // On failure the error dialog appears only while Wengu's window has focus; the progress
        // indicator is dismissed either way.
        if (owner.windowFocused)
          owner.showInfoDialog(owner,
              QaApiClient.getErrorMessage(MyApp.userSession.errorCode));
      } else {

        EditText user_text = (EditText) owner.passwordDialog
            .findViewById(R.id.username);
        // On success the entered username goes into the session before the password dialog closes,
        // since the field is read from that dialog.
        MyApp.userSession.username = user_text.getText().toString();
        Thread.currentThread().interrupt();
        owner.dismissProgress();
        owner.passwordDialog.dismiss();
        owner.showMessageDialog("密码修改成功，请重新登录！");
      }
      break;
    }
  }
}
