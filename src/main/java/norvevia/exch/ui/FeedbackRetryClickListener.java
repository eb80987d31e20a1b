/*
 * Dialog button handler that resends the feedback request. The static current feedback screen
 * serves as both context and listener, with retry set to at start.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import com.app.task.RetryMode;
import com.norvevia.account.RequestLauncher;

import norvevia.exch.request.FeedbackRequest;

final class FeedbackRetryClickListener implements DialogInterface.OnClickListener
{
	private FeedbackActiv activity;

	FeedbackRetryClickListener(FeedbackActiv activityvalue)
	{
		this.activity = activityvalue;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		try {
			FeedbackRequest request = new FeedbackRequest();
			RequestLauncher.startRequest(FeedbackActiv.current, request, 
					FeedbackActiv.current, RetryMode.AT_START, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
