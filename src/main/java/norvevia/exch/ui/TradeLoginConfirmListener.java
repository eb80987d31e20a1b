/*
 * Dialog button handler that sends a version handshake from the trade login screen and marks that
 * screen's result as RESULT_OK. The request is filled from AppSettings, given a 10-byte header,
 * and launched with the activity as the third argument and RetryMode.AT_START.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import norvevia.exch.request.VersionHandshake;

public final class TradeLoginConfirmListener implements DialogInterface.OnClickListener {
    private TradeLoginActiv activity;

    public TradeLoginConfirmListener(TradeLoginActiv activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        VersionHandshake handshake = new VersionHandshake();
        AppSettings.getInstance().fillRequest(handshake);
        handshake.header = new byte[10];
        try {
            RequestLauncher.startRequest(activity, handshake, activity,
                    RetryMode.AT_START, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The result is set even when starting the request threw, because that exception is only
        // printed.
        activity.setResult(Activity.RESULT_OK);
    }
}
