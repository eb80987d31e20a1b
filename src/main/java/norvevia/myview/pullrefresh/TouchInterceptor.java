package norvevia.myview.pullrefresh;

import android.view.MotionEvent;

public interface TouchInterceptor {
	
	boolean onTouchDown(MotionEvent event);
	
	/**
	 * Called on each move, with the change in y since the previous move.
	 */
	boolean onTouchMove(MotionEvent event,int pullOffset);
	
	boolean onListViewTopAndPullDown(int pullOffset);
	
	boolean onListViewBottomAndPullUp();
	
	boolean onTouchUp();
}
