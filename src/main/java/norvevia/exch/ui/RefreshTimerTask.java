/*
 * Timer task that, only while marketOpen is true, sends empty message 0 to the activity's handler.
 * The actual work therefore runs on that handler's thread.
 */
package norvevia.exch.ui;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
	RefreshTimerTask(GuideBuyActivityNew activity) {
		this.activity = activity;
	}

	public final void run() {
		if(activity.marketOpen){
			activity.handler.sendEmptyMessage(0);
		}
	}
	private GuideBuyActivityNew activity;
}
