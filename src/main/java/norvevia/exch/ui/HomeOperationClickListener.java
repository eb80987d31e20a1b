/*
 * Click handler that sends an account asset query. AppSettings fills the request, then
 * RequestLauncher starts it with the activity as both context and callback, RetryMode.AT_START and
 * true.
 */
package norvevia.exch.ui;

import android.view.View;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import norvevia.exch.request.AccountAsset;

// 首页资产查询点击监听器
final class HomeOperationClickListener implements View.OnClickListener
{
    private MT_HomeActivity activity;

    HomeOperationClickListener(MT_HomeActivity activ)
    {
        activity = activ;
    }

    public final void onClick(View v)
    {
        AccountAsset accountAsset = new AccountAsset();

        try
        {
            // fillRequest runs before the launch; if either call throws, the error is only printed
            // and nothing else happens.
            AppSettings.getInstance().fillRequest(accountAsset);
            RequestLauncher.startRequest(activity, accountAsset, activity, RetryMode.AT_START, true);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
