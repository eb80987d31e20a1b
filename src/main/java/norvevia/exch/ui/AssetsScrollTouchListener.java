/*
 * Touch listener that watches a vertical drag and, at most once per gesture, expands or collapses
 * the assets panel through MyAssetsActivity's animate helpers, picking by direction and the
 * activity's ascending flag. It always returns false, so the touched view still handles every
 * event.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;

final class AssetsScrollTouchListener implements View.OnTouchListener {
    private MyAssetsActivity activity;
    /**
     * armed lets at most one toggle fire per gesture, and ACTION_DOWN re-arms it.
     */
    private boolean armed;
    private float lastY, lastX;

    AssetsScrollTouchListener(MyAssetsActivity activity) {
        this.activity = activity;
        lastY = 0.0f;
        lastX = 0.0f;
        armed = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        int action = ev.getAction();
        // 获取当前事件在屏幕中的Y坐标
        float moveY = ev.getRawY();
        float moveX = ev.getRawX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = moveY;
                lastX = moveX;
                armed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // 纵向移动距离超出阀值时展开或收起面板
                if (armed && Math.abs(moveY - lastY) > 10
                        && Math.abs(moveY - lastY) > Math.abs(moveX - lastX)) {
                    // 滑动过程中只执行一次
                    armed = false;
                    // Example: down at y=100, then a move to y=115 with x unchanged gives 15 > 10
                    // and 15 > 0, so this downward drag expands a hidden panel.
                    if (moveY > lastY) {
                        if (!activity.ascending) { //  隐藏态时展开
                            MyAssetsActivity.animateAscending(activity, activity.contentLayout);
                        }
                    } else if (moveY < lastY) {// 上滑时收起面板
                        if (activity.ascending) {
                            MyAssetsActivity.animateDescending(activity, activity.contentLayout);
                        }
                    }
                    lastY = moveY;
                }
                break;
        }

        return false;
    }
}
