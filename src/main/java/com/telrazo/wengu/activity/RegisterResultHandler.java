/*
 * Main-thread handler for the registration outcome RegisterTask posts as message 264. On failure
 * it shows the server error while the activity is not finishing; on success it logs an analytics
 * event, saves the username in the session and the userconfig preferences, closes the register
 * dialog and prompts for login.
 */
package com.telrazo.wengu.activity;

import com.telrazo.stock.activity.R;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.base.PreferenceStore;
import com.telrazo.stock.util.UmengEvents;

final class RegisterResultHandler extends Handler {
  private Wengu owner;

  RegisterResultHandler(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
    case 264:
      if (MyApp.userSession.ackStatus != 1) {
        Thread.currentThread().interrupt();
        owner.dismissProgress();
        if (!owner.isFinishing())
          owner.showInfoDialog(owner,
              QaApiClient.getErrorMessage(MyApp.userSession.errorCode));
      } else {

        UmengEvents.trackUserRegister(owner);
        EditText user_text = (EditText) owner.registerDialog.findViewById(R.id.username);
        MyApp.userSession.username = user_text.getText()
            .toString();
        PreferenceStore store = new PreferenceStore(
            owner, "userconfig");
        // The username is persisted before the dialog is dismissed, because it was read from a
        // field of that dialog.
        store.overwriteString("username", MyApp.userSession.username);
        Thread.currentThread().interrupt();
        owner.dismissProgress();
        owner.registerDialog.dismiss();
        owner.showMessageDialog("注册成功，请登录！");
      }
      break;
    }
  }
}
