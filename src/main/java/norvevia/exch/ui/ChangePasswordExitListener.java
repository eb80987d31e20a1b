/*
 * Dialog button handler that queues an empty message on the activity's handler with a 1 ms delay,
 * then finishes the activity.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;
import android.os.Message;

final class ChangePasswordExitListener implements DialogInterface.OnClickListener {

    private ChangePasswordActiv activity;

    ChangePasswordExitListener(ChangePasswordActiv activ){
        this.activity=activ;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The message is queued before finish(), so it is delivered after this callback returns.
        activity.handler.sendMessageDelayed(new Message(), 1);
        activity.finish();
    }
}
