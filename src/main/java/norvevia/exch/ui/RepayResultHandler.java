/*
 * Handler for a failed repay response in msg.obj that first stops the auto-refresher. A message
 * containing "408" disables the refresher and shows a network error dialog with a
 * RefreshPopupListener wrapping it; any other message shows a toast and schedules the next
 * refresh.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import norvevia.refresh.RefreshPopupListener;
import norvevia.util.DialogHelper;

final class RepayResultHandler extends Handler {
    private MTSellCoupon2RepayActivity activity;

    RepayResultHandler(MTSellCoupon2RepayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.autoRefresher.cancel();
        String responseMessage = (String) msg.obj;
        String logText = "error:" + responseMessage;
        // This is a substring match, so a message with 408 anywhere in it takes this path.
        if (responseMessage.contains("408")) {
            activity.autoRefresher.setEnabled(false);
            activity.dialogHelper.showNetworkErrorDialog(responseMessage, new RefreshPopupListener(activity.autoRefresher));
        } else {
            DialogHelper.showToast(activity, responseMessage);
            activity.autoRefresher.schedule();
        }
    }
}
