/*
 * Handler bound to the idle-income screen; its handleMessage body is empty, so messages sent to it
 * change nothing.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class IdleIncomeHandler extends Handler {
    private IdleYestedayIncomeActivity activity;

    IdleIncomeHandler(IdleYestedayIncomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
