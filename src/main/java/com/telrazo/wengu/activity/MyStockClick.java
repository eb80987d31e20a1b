/*
 * Leaves Wengu for myStock, calling UmengEvents.trackMenuZx first.
 */
package com.telrazo.wengu.activity;

import android.view.View;

import com.telrazo.stock.activity.myStock;
import com.telrazo.stock.util.UmengEvents;

final class MyStockClick implements View.OnClickListener {
    private Wengu wengu;

    MyStockClick(Wengu wengu) {
        this.wengu = wengu;
    }

    public final void onClick(View view) {
        UmengEvents.trackMenuZx(this.wengu, UmengEvents.wengu);

        // Finishing before the forward transition keeps this Wengu instance off the back stack.
        this.wengu.finish();
        this.wengu.startActivityForward(this.wengu, myStock.class);
    }
}
