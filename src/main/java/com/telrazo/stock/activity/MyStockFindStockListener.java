/*
 * Leaves the watch-list screen for stock search. It records the event, stops the refresh, finishes
 * this activity and starts FindStock with state 11, using the next_in and main_out transition.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class MyStockFindStockListener implements View.OnClickListener {

    private myStock activity;

    MyStockFindStockListener(myStock activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        UmengEvents.trackSearchStock(activity);

        // sessionValid is cleared, and stopRefresh runs before finish, so the refresh is halted
        // before the screen closes.
        MyApp.sessionValid = false;
        this.activity.stopRefresh();
        this.activity.finish();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // FindStock gets the value 11 in its extras under the key "state".
        bundle.putInt("state", 11);
        intent.putExtras(bundle);
        intent.setClass(this.activity, FindStock.class);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.next_in, R.anim.main_out);
    }
}
