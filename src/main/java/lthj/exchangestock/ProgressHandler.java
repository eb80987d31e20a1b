/*
 * Applies the activity's current prompt text and moves the bar forward one third per message, but
 * only while promptView is set. With a max of 100, the first three messages fill to 33, 66 and 99.
 */
package lthj.exchangestock;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {

	private FlashGridActv activity;

	ProgressHandler(FlashGridActv actv) {
		activity = actv;
	}

	@Override
	public final void handleMessage(Message message) {
		if (activity.promptView != null) {
			activity.promptView.setText(activity.promptText);
			// Advance the bar by one third of its range per message
			for (int i = activity.progressBar.getMax() / 3
					* activity.progressStep; activity.progressValue < i; activity.progressValue++)
				activity.progressBar.setProgress(activity.progressValue);

			// Advances the stage so the next message targets the next third.
			activity.progressStep++;
		}
	}
}
