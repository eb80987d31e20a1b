/*
 * Handler that, for any message, starts a query for historical new-share records. It sets the
 * query's status text to "HisNStock" and uses the activity as both context and callback.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import com.app.task.RetryMode;
import com.norvevia.account.RequestLauncher;
import norvevia.exch.request.IpoQuery;

final class NewSharesHisStockHandler extends Handler {
    private NewSharesSubHisStockActiv activity;

    NewSharesHisStockHandler(NewSharesSubHisStockActiv newSharesSubHisStockActiv) {
        this.activity = newSharesSubHisStockActiv;
    }

	@Override
    public final void handleMessage(Message msg) {
		NewSharesSubHisStockActiv newSharesSubHisStockActiv = this.activity;
        try {
            IpoQuery request = new IpoQuery();
            request.statusText = "HisNStock";
            RequestLauncher.startRequest(newSharesSubHisStockActiv, request, newSharesSubHisStockActiv, RetryMode.AT_START, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
