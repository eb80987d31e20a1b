package norvevia.exch.ui;

import android.view.View;

/**
 * Long-click listener that returns true for every long click, which consumes it, and does nothing
 * else.
 */
final class MTOrderSendLongClickListener implements View.OnLongClickListener {
    private MT_OrderSendActiv activity;

    MTOrderSendLongClickListener(MT_OrderSendActiv mT_OrderSendActiv) {
        this.activity = mT_OrderSendActiv;
    }

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
