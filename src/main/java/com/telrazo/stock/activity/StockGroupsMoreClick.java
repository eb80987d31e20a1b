/*
 * Opens the More screen from StockGroups. It logs the menu event, finishes StockGroups and starts
 * More with the caller named in the "form" extra as "StockGroups", using the right-side slide
 * animation.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class StockGroupsMoreClick implements android.view.View.OnClickListener {

    StockGroupsMoreClick(StockGroups groups) {
        this.groups = groups;
    }

    public final void onClick(View view) {
        UmengEvents.trackMenuMore(groups, UmengEvents.stockGroups);
        groups.finish();

        Intent intent = new Intent();
        intent.putExtra("form", "StockGroups");
        intent.setClass(groups, com.telrazo.stock.activity.More.class);
        groups.startActivity(intent);
        groups.overridePendingTransition(R.anim.activity_from_right_in, R.anim.activity_from_right_out);
    }

    private StockGroups groups;
}
