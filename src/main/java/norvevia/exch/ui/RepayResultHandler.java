package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import norvevia.refresh.RefreshPopupListener;
import norvevia.util.MessageUtil;

final class RepayResultHandler extends Handler {
    private MTSellCoupon2RepayActivity activity;

    RepayResultHandler(MTSellCoupon2RepayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.refreshController.stopRefresh();
        // msg.obj must be a non-null String, or the contains check throws.
        String responseMessage = (String) msg.obj;
        String logText = "error:" + responseMessage;
        // A response containing 408 counts as a timeout: pull refresh is disabled. Any other text
        // is shown as is.
        if (responseMessage.contains("408")) {
            activity.refreshController.setRefreshable(false);
            activity.entrustHelper.handleTimeout(responseMessage, new RefreshPopupListener(activity.refreshController));
        } else {
            MessageUtil.showMessage(activity, responseMessage);
            activity.refreshController.resetRefresh();
        }
    }
}
