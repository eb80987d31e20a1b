/*
 * Records the quotes menu event, finishes the watch-list screen and opens Rank through
 * startActivityForward.
 */
package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class MyStockRankListener implements View.OnClickListener {

    private myStock activity;

    MyStockRankListener(myStock activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        UmengEvents.trackMenuHq(activity, UmengEvents.myStock);

        this.activity.finish();
        this.activity.startActivityForward(activity, Rank.class);
    }
}
