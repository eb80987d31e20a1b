package norvevia.myview.pullrefresh;

import android.view.MotionEvent;

public interface TouchInterceptor {
	
	boolean onTouchDown(MotionEvent event);
	
	/**
	 * Called on each move, with the change in y since the previous move.
	 */
	boolean onTouchMove(MotionEvent event,int diff);
	
	boolean onListViewTopAndPullDown(int diff);
	
	boolean onListViewBottomAndPullUp();
	
	boolean onTouchUp();
}
