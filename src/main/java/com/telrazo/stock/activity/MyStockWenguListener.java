/*
 * Records the Wengu menu event, finishes the watch-list screen and opens Wengu through
 * startActivityForward.
 */
package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.Wengu;

final class MyStockWenguListener implements View.OnClickListener {

    private myStock activity;

    MyStockWenguListener(myStock activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        UmengEvents.trackMenuWg(activity, UmengEvents.myStock);

        this.activity.finish();
        this.activity.startActivityForward(activity, Wengu.class);
    }
}
