/*
 * Touch listener for MTMyHoldStocksActivity that adds no behavior of its own. The switch on the
 * action has no cases, so every event goes to BackKeyTouchListener.onTouch, built with the host
 * activity, and that result is returned.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.norvevia.account.BackKeyTouchListener;

final class MyHoldStocksTouchListener extends BackKeyTouchListener {

    private MTMyHoldStocksActivity activity;

    public MyHoldStocksTouchListener(MTMyHoldStocksActivity holdStocksActivity, Activity hostActivity)
    {
        super(hostActivity);
        this.activity = holdStocksActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getAction())
        {
        }
        return super.onTouch(view, event);
    }
}
