/*
 * Starts a fresh quote fetch through fetchStockQuotes on each click, whatever state the list is
 * in.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class MyStockRefreshListener implements View.OnClickListener {

    private myStock activity;

    MyStockRefreshListener(myStock activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.fetchStockQuotes();
    }
}
