/*
 * Timer step that shrinks PullDownView's header by 10 per tick after release and posts message 4
 * each time. At headerHeight it clamps, sets refreshing and posts message 2 if no refresh is
 * running, then cancels itself.
 */
package norvevia.myview.pullrefresh;

import java.util.TimerTask;

final class PullBackTask extends TimerTask {
	private PullDownView pullView;
	PullBackTask(PullDownView view)	{
		pullView = view;
	}
	
	@Override
	public final void run() {
		if (pullView.touching) {
			cancel();
			return;
		}

		pullView.pullOffset -= 10;

		if (pullView.pullOffset > pullView.headerHeight) {
			pullView.handler.sendEmptyMessage(4);
		} else {
			pullView.pullOffset = pullView.headerHeight;
			pullView.handler.sendEmptyMessage(4);

			if (!pullView.refreshing) {
				pullView.refreshing = true;
				pullView.handler.sendEmptyMessage(2);
			}

			cancel();
		}
	}
}
