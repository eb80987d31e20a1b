/*
 * Handler that runs the idle-deposit screen's network work from its message queue. Code 100 sends
 * the deposit and code 200 starts a fund query whose results go back to the same activity.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import norvevia.exch.request.FundQuery;

final class IdleDepositHandler extends Handler {
    private IdleDepositActivity activity;

    IdleDepositHandler(IdleDepositActivity idleDepositActivity) {
        this.activity = idleDepositActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Code 100 (the confirmed deposit) sends the order and code 200 a fund query; any other code does nothing.
        if (msg.what == 100) {
            IdleDepositActivity.sendDeposit(activity);
        } else if (msg.what == 200) {
            IdleDepositActivity idleDepositActivity = this.activity;
            try {
                FundQuery fundQuery = new FundQuery();
                // The branch and account-type fields are set before fillRequest, which adds the
                // shared session fields to the same request object.
                fundQuery.deptNo = AppSettings.getInstance().loginDeptNo;
                fundQuery.acnt3 = AppSettings.getInstance().orderType;
                AppSettings.getInstance().fillRequest(fundQuery);
                // The activity is both the context and the response callback. Retry is configured
                // from the start, and the trailing true is passed as the other launch calls in
                // this package do.
                RequestLauncher.startRequest(idleDepositActivity, fundQuery, idleDepositActivity, RetryMode.AT_START, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
