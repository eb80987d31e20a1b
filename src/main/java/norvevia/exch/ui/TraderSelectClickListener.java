/*
 * Click handler that sends a FeedbackRequest through RequestLauncher, with the activity as context
 * and callback, and then closes the dialog view.
 */
package norvevia.exch.ui;

import android.view.View;

import com.app.task.RetryMode;
import com.norvevia.account.RequestLauncher;
import norvevia.exch.request.FeedbackRequest;

// 交易员选择监听器
final class TraderSelectClickListener implements View.OnClickListener
{
    private TraderSelectActiv activity;

    TraderSelectClickListener(TraderSelectActiv activ)
    {
        activity = activ;
    }

    public final void onClick(View v)
    {
        try
        {
            FeedbackRequest feedbackRequest = new FeedbackRequest();
            RequestLauncher.startRequest(activity, feedbackRequest, activity, RetryMode.AT_START, false);
            // The dialog closes only after the request starts; if starting throws, it stays open
            // and the error is only printed.
            activity.dialogHelper.dismissDialogView();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
