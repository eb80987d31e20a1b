/*
 * Timer task that hides the soft keyboard for the feedback text field's window. The call is
 * skipped when no input method manager is set.
 */
package norvevia.exch.ui;

import android.os.IBinder;

import java.util.TimerTask;

final class ScrollInputHideTask extends TimerTask
{
	private FeedbackActiv activity;
	
	ScrollInputHideTask(FeedbackActiv activityvalue) {
		super();
		this.activity = activityvalue;
	}

	@Override
	public void run()
	{
		if (activity.inputMethodManager != null) {
			IBinder token = activity.contentInput.getWindowToken();
			activity.inputMethodManager.hideSoftInputFromWindow(token, 0);
		}
	}
}
