/*
 * Records the more menu event, finishes the watch-list screen and opens More with its "form" extra
 * set to "myStock", using the open_next and close_main transition.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class MyStockMoreListener implements View.OnClickListener {

    private myStock activity;

    MyStockMoreListener(myStock activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        UmengEvents.trackMenuMore(activity, UmengEvents.myStock);

        this.activity.finish();
        Intent intent = new Intent();
        intent.putExtra("form", "myStock");
        intent.setClass(activity, More.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.open_next, R.anim.close_main);
    }
}
