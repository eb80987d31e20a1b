/*
 * Confirm handler for the margin-trading dialog. It sends a version handshake request, with the
 * activity as both context and callback, and then sets the activity's result to OK.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import norvevia.exch.request.VersionHandshake;

public final class MarginTradingConfirmListener implements DialogInterface.OnClickListener {
    private MT_SecMarginTrading trading;

    public MarginTradingConfirmListener(MT_SecMarginTrading trading) {
        this.trading = trading;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        VersionHandshake handshake = new VersionHandshake();
        AppSettings.getInstance().fillRequest(handshake);
        // The header is assigned after fillRequest, so whatever header fillRequest set is replaced
        // by this 10-byte array.
        handshake.header = new byte[10];
        try {
            RequestLauncher.startRequest(this.trading, handshake, this.trading, RetryMode.AT_START, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The OK result is set even when starting the request throws, because the exception is
        // only logged.
        this.trading.setResult(Activity.RESULT_OK);
    }
}
