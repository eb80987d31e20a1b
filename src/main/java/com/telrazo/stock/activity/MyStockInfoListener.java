package com.telrazo.stock.activity;

import android.view.View;

/**
 * Opens the news box StockInfo on the current watch-list stock; its Back returns here.
 */
final class MyStockInfoListener implements View.OnClickListener {

    private myStock activity;

    MyStockInfoListener(myStock activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
        this.activity.startActivityForward(activity, StockInfo.class);
    }
}
