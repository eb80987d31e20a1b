/*
 * Runs one step of SlidableListView's fling animation for each message that ScrollTimerTask posts,
 * reading and writing the view's package-private scroll fields. Each step adds the step size to
 * the elapsed distance. It scrolls the header's right panel and every visible row's right panel
 * together, and updates the two arrow indicators. It cancels the task and timer once the target
 * distance is covered or either scroll edge is reached.
 */
package com.telrazo.ui.component;

import com.telrazo.stock.activity.R;
import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
	
	private SlidableListView view;
	
	ScrollHandler(SlidableListView view) {
		super();
		this.view = view;
	}
	
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		// The step is negative for a backward fling, so only its magnitude counts toward
		// targetDistance; e.g. step -12 toward a target of 700 scrolls on 58 messages and stops on
		// the 59th (59 * 12 = 708).
		view.elapsed += Math.abs(view.scrollStep);
		if (view.elapsed < view.targetDistance) {
			
			int childCount = view.listView.getChildCount();			
			int currentScrollX = 0;
			currentScrollX = view.currentItem.getRightPanel()
					.getScrollX();
									
			// A header offset of zero or less means the panels are back at the start, so the else
			// branch pins them to 0 and ends the animation.
			if (currentScrollX > 0) {
				
				if (currentScrollX < view.maxScroll) {
					
					view.currentItem.getRightPanel().scrollBy(view.scrollStep,
							0);
					
					for (int i = 0; i < childCount; i++) {
						SlidableListItem item = (SlidableListItem) view.listView
								.getChildAt(i);
						if (item == null)
							continue;
						item.getRightPanel().scrollBy(view.scrollStep, 0);
					}
					
					view.leftIndicator.setBackgroundResource(R.drawable.arrow_right);
					view.rightIndicator.setBackgroundResource(R.drawable.arrow_left);
					
					if (currentScrollX <= 0) {
						view.leftIndicator
								.setBackgroundResource(R.drawable.arrow_right_gray);
					}
					
					if (currentScrollX >= view.maxScroll) {
						view.rightIndicator
								.setBackgroundResource(R.drawable.arrow_left_gray);
					}
					
				} else {
					// Once the header's offset reaches maxScroll, the header and all rows are
					// clamped to it, so they never pass the header's overflow width.
					view.currentItem.getRightPanel().scrollTo(view.maxScroll,
							0);
					for (int i = 0; i < childCount; i++) {
						SlidableListItem item = (SlidableListItem) view.listView
								.getChildAt(i);
						if (item == null)
							continue;
						item.getRightPanel().scrollTo(view.maxScroll, 0);
					}

					view.leftIndicator
							.setBackgroundResource(R.drawable.arrow_right);
					view.rightIndicator
							.setBackgroundResource(R.drawable.arrow_left_gray);

					// Both the task and its Timer are cancelled so no further messages are posted
					// for this fling.
					view.scrollTask.cancel();
					view.scrollTimer.cancel();
				}
			} else {
				view.currentItem.getRightPanel().scrollTo(0, 0);
				for (int i = 0; i < childCount; i++) {
					SlidableListItem item = (SlidableListItem) view.listView
							.getChildAt(i);
					if (item == null)
						continue;
					item.getRightPanel().scrollTo(0, 0);
				}
				
				view.leftIndicator.setBackgroundResource(R.drawable.arrow_right_gray);
				view.rightIndicator.setBackgroundResource(R.drawable.arrow_left);
				
				view.scrollTask.cancel();
				view.scrollTimer.cancel();
			}
		} else {
			view.scrollTask.cancel();
			view.scrollTimer.cancel();
		}
	}
}
