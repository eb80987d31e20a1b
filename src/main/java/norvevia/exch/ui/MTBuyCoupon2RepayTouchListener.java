/*
 * On touch-down, focuses the bound EditText and passes it to the activity's static onInputTouched.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class MTBuyCoupon2RepayTouchListener implements View.OnTouchListener
{
    private MTBuyCoupon2RepayActivity activity;
    private EditText editText;

    MTBuyCoupon2RepayTouchListener( MTBuyCoupon2RepayActivity cashCouponsActivity, EditText editText )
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
            MTBuyCoupon2RepayActivity.onInputTouched( activity, editText );
        }
        // Returning true consumes every touch event, so the EditText's own onTouchEvent, including
        // its default cursor handling, does not run.
        return true;
    }
}
