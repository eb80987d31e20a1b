/*
 * Touch handler that acts on nothing: it only consumes every event and never reads the activity it
 * stores.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 *
 * 拦截所有touch事件
 */
final class RevokeTouchListener implements View.OnTouchListener {
    private RevokeActiv revokeActivity;

    RevokeTouchListener(RevokeActiv revokeActiv) {
        this.revokeActivity = revokeActiv;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;//事件到达那里就停止了
    }
}
