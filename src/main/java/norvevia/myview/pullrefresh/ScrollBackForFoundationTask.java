/*
 * Timer step easing the PullDownForNewFoundation header back: each run calls scrollBackStep and
 * posts message 4 to redraw. At or below headerHeight it clamps there, posts 2 to start a refresh
 * if none is running, and cancels itself; a touch cancels it at once.
 */
package norvevia.myview.pullrefresh;

import java.util.TimerTask;

final class ScrollBackForFoundationTask extends TimerTask {

	private PullDownForNewFoundation foundation;

	ScrollBackForFoundationTask(PullDownForNewFoundation foundation) {
		this.foundation = foundation;
	}

	@Override
	public final void run() {
		if (foundation.touching) {
			cancel();
			return;
		}
		// 向上滑动
		PullDownForNewFoundation.scrollBackStep(foundation);
		// 刷新header
		if (foundation.pullOffset > foundation.headerHeight) {
			foundation.handler.sendEmptyMessage(4);
		} else {
			foundation.pullOffset = foundation.headerHeight;
			foundation.handler.sendEmptyMessage(4);
			if (!foundation.refreshing) {
				// 开始刷新
				foundation.refreshing = true;
				foundation.handler.sendEmptyMessage(2);
			}
			cancel();
		}
	}
}
