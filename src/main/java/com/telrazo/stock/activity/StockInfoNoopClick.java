/*
 * Click listener for StockInfo whose onClick has an empty body, so a tap on its view triggers no
 * action.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class StockInfoNoopClick implements android.view.View.OnClickListener {

    StockInfoNoopClick(StockInfo info) {
        this.info = info;
    }

    public final void onClick(View view) {}

    private StockInfo info;
}
