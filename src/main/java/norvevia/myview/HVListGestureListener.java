/*
 * Keeps the rows of the owning list scrolling sideways in step with its shared scrollView. onDown
 * resets the per-gesture direction and recomputes the scrollable width. The first onScroll of each
 * gesture then decides whether the drag is horizontal. Only horizontal scrolls are handled: each
 * step is clamped to the content bounds, added to the list's offset, and applied to every row and
 * to the scrollView.
 */
package norvevia.myview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 手势监听者
 */
final class HVListGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private HVListView listView;
	
	/** 当前scroll事件是否是水平滚动 */
	private boolean horizontalScroll = false;
	
	/** 是否是按下后的第一次scroll事件 */
	private boolean firstScroll = true;

	/** scrollView中所有子view的宽度之和 */
	private int totalWidth;
	
	HVListGestureListener(HVListView inListView) {
		this.listView = inListView;
	}
	
	/**
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onDown(android.view.MotionEvent)
	 */
	@Override
	public final boolean onDown(MotionEvent e) {
		// 每次down事件发生时都要重置相关变量
		this.firstScroll = true;
		this.horizontalScroll = false;
		
		// 重新计算一下scrollView中所有view的宽度
		this.totalWidth = 0;
		int children = this.listView.scrollView.getChildCount();
		for (int i = 0; i < children; i++) {
			this.totalWidth += this.listView.scrollView.getChildAt(i).getWidth();
		}
		
		// Returning true reports the down event as handled. The direction and width reset above
		// must run on every down, before any scroll of the new gesture.
		return true;
	}

	/**
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent,
	 *      android.view.MotionEvent, float, float)
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// Flings are not consumed, so they carry no horizontal momentum here.
		return false;
	}

	/**
	 * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent,
	 *      android.view.MotionEvent, float, float)<pre>
	 *      distanceX 大于0向左滚动，否则向右滚动
	 *      distanceY 大于0向上滚动，否则向下滚动
	 *      </pre>
	 */
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		boolean result = false;

		if (this.firstScroll) {
			// 第一次scroll事件需要判断是水平滑动还是垂直滑动
			float dHor = Math.abs(e2.getRawX() - e1.getRawX());
			float dVer = Math.abs(e2.getRawY() - e1.getRawY());
			// The direction is fixed by the first scroll only. A drag of 30 px across and 10 px
			// down counts as horizontal for the rest of the gesture, and equal distances count as
			// vertical.
			if (dHor > dVer) {
				this.horizontalScroll = true;
			} else {
				this.horizontalScroll = false;
			}

			this.firstScroll = false;
		}
		if (this.horizontalScroll) {
			// Locks on the list while offset, the rows and the scrollView are changed together, so
			// other code holding the same lock sees them only in step.
			synchronized (this.listView) {
				int step = 0;
				int dX = (int) distanceX;
				int scrollX = this.listView.scrollView.getScrollX();
				step = dX;
				// 如果继续滚会越过内容边界，则重新确定新的偏移量
				if (scrollX + dX < 0) {
					// Left-edge clamp: with scrollX 10 and dX -30 the step becomes -10, landing
					// exactly on 0.
					step = -scrollX;
				}
				// Right-edge clamp, checked after the left one so it wins when both apply. With
				// totalWidth 600, content width 400, scrollX 180 and dX 40, the sum is 620 > 600,
				// so step becomes 600 - 400 - 180 = 20.
				if ((scrollX + dX + listView.getContentWidth()) > this.totalWidth) {
					step =  this.totalWidth - listView.getContentWidth() - scrollX;
				}
				// offset accumulates the applied steps. Each row's second child is scrolled to it,
				// and the scrollView moves by the same step, so every row stays lined up.
				listView.offset += step;
				if (step != 0) {
					int children = listView.getChildCount();
					ViewGroup linearLayout;
					View item;
					for (int i = 0; i < children; i++) {
						linearLayout = (ViewGroup) listView.getChildAt(i);
						item = linearLayout.getChildAt(1);
						if (item.getScrollX() != listView.offset) {
							item.scrollTo(listView.offset, 0);
						}
					}
					listView.scrollView.scrollBy(step, 0);
				}
			}

			// Layout and redraw follow every horizontal scroll, even when step is 0. Returning
			// true claims the event, while vertical scrolls return false to the caller.
			listView.requestLayout();
			listView.invalidate();
			result = true;
		}

		return result;
	}
}
