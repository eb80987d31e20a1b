/*
 * Starts the quote request for the product list when it receives message 100, which the refresh
 * listener posts. Any other message code is ignored.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import com.app.task.RetryMode;
import com.norvevia.account.RequestLauncher;

import norvevia.exch.request.QuoteRequest3;
import norvevia.myview.pullrefresh.PullDownView;

final class IdleSelectProductHandler extends Handler
{
	private IdleSelectProductActivity activity;

	IdleSelectProductHandler(IdleSelectProductActivity activityvalue)
	{
		super();
		this.activity = activityvalue;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 100) {
			IdleSelectProductActivity activity = this.activity;
			QuoteRequest3 request = new QuoteRequest3();
			PullDownView pullDownView = this.activity.pullDownView;
			// The activity serves as both context and response listener, and the pull-down view is
			// handed to the launcher along with the request.
			RequestLauncher.startRequestWithView(activity, request, activity,
					RetryMode.AT_START, false, pullDownView);
		}
	}
}
