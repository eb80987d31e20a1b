/*
 * Handler that, for any message, sends a holdings query for the idle-position screen. The query
 * lists the fundCode of every market account in the app settings, and the request is bound to the
 * activity's pull-down view.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import norvevia.exch.request.HoldingsQueryRequest;
import norvevia.myview.pullrefresh.PullDownView;

final class IdlePositionRefreshHandler extends Handler {
    private IdlePositionActivity activity;

    IdlePositionRefreshHandler(IdlePositionActivity idlePositionActivity) {
        this.activity = idlePositionActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
    	IdlePositionActivity idlePositionActivity = this.activity;
        PullDownView view = activity.pullDownView;
        HoldingsQueryRequest req = new HoldingsQueryRequest();
        List stockCodes = new ArrayList();
        // One entry is added per account in list order. With no accounts the query goes out with
        // an empty code list.
        int length = AppSettings.getInstance().marketAccounts.size();
        for (int i = 0; i < length; i++) {
        	stockCodes.add(((Map) AppSettings.getInstance().marketAccounts.get(i)).get("fundCode"));
        }
        req.stockCodes = stockCodes;
        // Session fields are added after stockCodes is set, on the same request object.
        AppSettings.getInstance().fillRequest(req);
        // Passing the pull-down view ties the request to the refresh widget the user pulled; the
        // activity also receives the response.
        RequestLauncher.startRequestWithView(idlePositionActivity, req, idlePositionActivity, RetryMode.AT_START, true, view);
    }
}
