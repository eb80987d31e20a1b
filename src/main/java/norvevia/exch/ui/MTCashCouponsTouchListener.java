/*
 * Binds one EditText to its cash-coupons activity, so touching that field shows the keyboard
 * through the activity and bypasses the field's own touch handling.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * On press, focuses the coupon field and hands it to the activity's showKeyboard.
 */
final class MTCashCouponsTouchListener implements View.OnTouchListener
{
    private MTCashCouponsAlsoActivity activity;
    private EditText editText;

    MTCashCouponsTouchListener( MTCashCouponsAlsoActivity cashCouponsActivity, EditText editText )
    {
        activity = cashCouponsActivity;
        this.editText = editText;
    }

    @Override
    public boolean onTouch( View v, MotionEvent event )
    {
        int action = event.getAction();
        if ( action == MotionEvent.ACTION_DOWN )
        {
            editText.requestFocus();
            activity.showKeyboard( editText );
        }
        // Returning true for every action, not only ACTION_DOWN, consumes the whole gesture, so
        // the EditText's default touch handling never runs.
        return true;
    }
}
