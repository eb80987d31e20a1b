/*
 * Turns a tap on a field into a focused field plus the market screen's code input, while
 * swallowing all other touch handling.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class MyMarketTouchListener implements View.OnTouchListener {
    private MyMarket market;
    private EditText editText;

    MyMarketTouchListener(MyMarket market, EditText editText) {
        this.market = market;
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes every touch, so focus must be requested
        // here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.editText.requestFocus();
            MyMarket.openCodeInput(this.market, this.editText);
        }
        return true;
    }
}
