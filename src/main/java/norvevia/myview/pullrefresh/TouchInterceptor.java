package norvevia.myview.pullrefresh;

import android.view.MotionEvent;

public interface TouchInterceptor {
	
	boolean interceptTouch(MotionEvent event);
	
	/**
	 * This is a variant of interceptTouch that also receives the current pullOffset.
	 */
	boolean interceptTouchAt(MotionEvent event,int pullOffset);
	
	boolean canScroll(int pullOffset);
	
	boolean isAtTop();
	
	boolean isAtBottom();
}
