/*
 * Routes getout actions by code: 100 submits the selected getout, 200 submits all, 300 queries
 * holdings, and any other code is ignored. The work runs on this handler's thread, after the click
 * that queued it has returned.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class GetoutMessageHandler extends Handler {
    private IdleGetoutActivity activity;

    GetoutMessageHandler(IdleGetoutActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 100) {
            IdleGetoutActivity.submitGetout(this.activity);
        } else if (message.what == 200) {
            IdleGetoutActivity.submitAllGetout(this.activity);
        } else if (message.what == 300) {
            IdleGetoutActivity.queryHoldings(this.activity);
        }
    }
}
