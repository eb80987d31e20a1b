/*
 * Handler that ignores message contents: any message calls DialogHelper.initiate() and then
 * returns the frame activity to login.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import norvevia.util.DialogHelper;

final class ChangePasswordMessageHandler extends Handler {
    private ChangePasswordActiv activity;

    ChangePasswordMessageHandler(ChangePasswordActiv activ){
                this.activity=activ;
            }
    @Override
    public final void handleMessage(Message msg) {
        DialogHelper.initiate();
        FrameActiv.instance.returnToLogin();
    }
}
