/*
 * Touch listener for a repayment input field. On touch-down it focuses the field and shows the
 * activity's own keyboard for it.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class MTRepaymentTouchListener implements View.OnTouchListener {
    private MTRepaymentActivity activity;
    private EditText text;

    MTRepaymentTouchListener(MTRepaymentActivity mTRepaymentActivity, EditText editText) {
        this.activity = mTRepaymentActivity;
        this.text = editText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.text.requestFocus();
            MTRepaymentActivity.showKeyboard(activity, this.text);
        }
        // Every touch is consumed, so the field's default touch handling never runs and the
        // keyboard appears only through this listener.
        return true;
    }
}
