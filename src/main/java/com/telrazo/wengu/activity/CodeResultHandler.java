/*
 * Main-thread handler for the verification-code request that SendCodeTask posts as message 264; it
 * reads the outcome from the shared session's ackStatus.
 */
package com.telrazo.wengu.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.activity.MyApp;

final class CodeResultHandler extends Handler {
  private Wengu owner;

  CodeResultHandler(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
    case 264:
      // Any ackStatus other than 1 counts as failure; the error dialog appears only while the
      // activity is not finishing, and the progress indicator is dismissed in both branches.
      if(MyApp.userSession.ackStatus != 1) {
        Thread.currentThread().interrupt();
        owner.dismissProgress();
        if (!owner.isFinishing())
          owner.showInfoDialog(owner,
              QaApiClient.getErrorMessage(MyApp.userSession.errorCode));

      } else {
        Thread.currentThread().interrupt();
        owner.dismissProgress();
        Toast.makeText(owner, "验证码获取成功，请注意接收验证码短信！", Toast.LENGTH_SHORT)
            .show();
      }
      break;
    }

  }
}
