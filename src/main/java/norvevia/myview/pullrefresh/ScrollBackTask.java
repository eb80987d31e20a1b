/*
 * Timer step easing the PullDownView header closed: each run calls scrollBackStep and posts
 * message 4; at pullOffset 0 or less it clamps to 0 and cancels itself, as it also does while the
 * user is touching.
 */
package norvevia.myview.pullrefresh;

import java.util.TimerTask;

final class ScrollBackTask extends TimerTask {

	private PullDownView view;

	ScrollBackTask(PullDownView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.touching) {
			cancel();
			return;
		}
		// 向上滑动
		PullDownView.scrollBackStep(view);
		// 刷新header
		if (view.pullOffset > 0) {
			view.handler.sendEmptyMessage(4);
		} else {
			view.pullOffset = 0;
			view.handler.sendEmptyMessage(4);
			cancel();
		}
	}
}
