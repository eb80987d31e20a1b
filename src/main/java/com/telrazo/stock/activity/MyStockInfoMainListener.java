/*
 * Records the info menu event, finishes the watch-list screen and opens InfoMain through
 * startActivityForward.
 */
package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class MyStockInfoMainListener implements View.OnClickListener {

    private myStock activity;

    MyStockInfoMainListener(myStock activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        UmengEvents.trackMenuInfo(activity, UmengEvents.myStock);

        this.activity.finish();
        this.activity.startActivityForward(activity, InfoMain.class);
    }
}
