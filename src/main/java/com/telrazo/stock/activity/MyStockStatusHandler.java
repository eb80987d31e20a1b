/*
 * On message 0x108 it reads the session's ack status. A status of 1 fills the question list. Any
 * other status shows the text that QaApiClient gives for the session's error code, unless a
 * refresh is running or the window lacks focus. The progress indicator is dismissed in both cases.
 */
package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;

import com.telrazo.protocol.QaApiClient;

final class MyStockStatusHandler extends Handler {

    private myStock activity;

    MyStockStatusHandler(myStock activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x108: {
                if (MyApp.userSession.ackStatus != 1) {
                    Thread.currentThread().interrupt();
                    this.activity.dismissProgress();
                    if (!this.activity.refreshing && this.activity.windowFocused) {
                        this.activity.showInfoDialog(activity, QaApiClient.getErrorMessage(MyApp.userSession.errorCode));
                    }
                } else {
                    this.activity.populateQuestionList();
                    Thread.currentThread().interrupt();
                    this.activity.dismissProgress();
                }
            }
            break;
            default:
                break;
        }
    }
}
