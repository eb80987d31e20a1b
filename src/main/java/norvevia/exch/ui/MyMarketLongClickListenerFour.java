/*
 * Long-press listener that does nothing itself; returning true marks the press handled, so no
 * default long-click behaviour follows.
 */
package norvevia.exch.ui;

import android.view.View;

final class MyMarketLongClickListenerFour implements View.OnLongClickListener {
    private MyMarket market;

    MyMarketLongClickListenerFour(MyMarket market) {
        this.market = market;
    }

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
