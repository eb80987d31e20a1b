package norvevia.myview.pullrefresh;

import android.view.MotionEvent;

/**
 * Interface that is call back when list is over scrolling.
 *
 */
public interface OverScrollCallback {
    /**
     * 检查是否可以加载更多
     * 
     * @return true/false
     */
    boolean onListViewBottomAndPullUp();

    /**
     * 判断点击
     * @param event MotionEvent
     * @param diff int
     * @return boolean
     */
    boolean onTouchMove(MotionEvent event, int diff);

    /**
     * @param event 点击事件 MotionEvent
     * @return boolean
     */
    boolean onTouchDown(MotionEvent event);
    
    /**
     * @return boolean
     */
    boolean onTouchUp();
    
    /**
     * 滚动
     * @param diff int
     * @return boolean
     */
    boolean onListViewTopAndPullDown(int diff);
}
