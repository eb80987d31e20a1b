/*
 * Timer step that lowers PullDownForNewFoundation's pullOffset by 10 per tick and posts message 4
 * each time. It clamps at zero and cancels there, or sooner when a touch starts.
 */
package norvevia.myview.pullrefresh;

import java.util.TimerTask;

final class PullBackTaskForNewFoundation extends TimerTask {
	private PullDownForNewFoundation pullView;
	PullBackTaskForNewFoundation(PullDownForNewFoundation view)	{
		pullView = view;
	}

	@Override
	public final void run() {
		if (pullView.touching) {
			cancel();
			return;
		}

		pullView.pullOffset -= 10;

		if (pullView.pullOffset > 0) {
			pullView.handler.sendEmptyMessage(4);
		} else {
			pullView.pullOffset = 0;
			pullView.handler.sendEmptyMessage(4);

			cancel();
		}
	}
}
