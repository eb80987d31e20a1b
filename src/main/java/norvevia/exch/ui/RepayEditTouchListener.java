/*
 * Touch listener that, on press down, focuses its EditText and passes it to the repay screen's
 * onEditTouched. Returning true consumes every touch event, so the view's own touch handling never
 * runs.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class RepayEditTouchListener implements View.OnTouchListener {
    private MTSellCoupon2RepayActivity activity;
    private EditText text;

    RepayEditTouchListener(MTSellCoupon2RepayActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            text.requestFocus();
            MTSellCoupon2RepayActivity.onEditTouched(activity, text);
        }
        return true;
    }
}
