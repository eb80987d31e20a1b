/*
 * Handler that reloads the transfer history into the activity's pull-down view for any message;
 * the message content is never read.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

// 资金管理处理器
final class CapitalManageHandler extends Handler
{
    private CapitalManageActiv activity;

    CapitalManageHandler(CapitalManageActiv activ)
    {
        activity = activ;
    }

    public final void handleMessage(Message msg)
    {
        activity.requestTransferHistory(activity.pullDownView);
    }
}
