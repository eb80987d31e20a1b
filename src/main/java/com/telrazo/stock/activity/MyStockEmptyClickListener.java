/*
 * Takes clicks and does nothing with them, so the view it is attached to swallows the click.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class MyStockEmptyClickListener implements View.OnClickListener {

    private myStock activity;

    MyStockEmptyClickListener(myStock myStock) {
        this.activity = myStock;
    }

    public final void onClick(View v) {
    }
}
