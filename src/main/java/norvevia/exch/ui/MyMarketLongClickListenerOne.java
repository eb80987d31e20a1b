/*
 * Consumes every long press without acting on it, because returning true tells the view the event
 * was handled.
 */
package norvevia.exch.ui;

import android.view.View;

final class MyMarketLongClickListenerOne implements View.OnLongClickListener {
    private MyMarket market;

    MyMarketLongClickListenerOne(MyMarket market) {
        this.market = market;
    }

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
