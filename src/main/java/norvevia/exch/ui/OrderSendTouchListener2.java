/*
 * Touch listener that dismisses the order screen's keyboard, if there is one, as soon as a move
 * event arrives, and returns false so the view still handles the touch.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;

final class OrderSendTouchListener2 implements View.OnTouchListener {
    private MT_OrderSendSAActiv activity;

    OrderSendTouchListener2(MT_OrderSendSAActiv activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (activity.keyboard != null) {
                activity.keyboard.dismiss();
            }
        }
        return false;
    }
}
